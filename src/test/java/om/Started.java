package om;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Starts the app as Android does and reads what it logged.
 */
final class Started {
    static AppActivity app() {
        // Runs the lifecycle up to resume, so onCreate has set AppActivityBase.instance and built
        // the managers.
        return Robolectric.buildActivity(AppActivity.class).create().start().resume().get();
    }

    static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The scripts that the game engine's bridge was handed. */
    static List<String> script() {
        return logs("Cocos2dxJavascriptJavaBridge");
    }

    /** The map that a stand-in logged as "{key=value, ...}", read back as text. */
    static Map<String, String> attributes(String line) {
        Map<String, String> attributes = new HashMap<>();
        // Splits on ", " and then on the first =, so = may appear in values but ", " may not. An
        // empty map {} throws, because its one empty piece has no =.
        for (String pair : line.substring(line.indexOf('{') + 1, line.lastIndexOf('}')).split(", ")) {
            String[] keyValue = pair.split("=", 2);
            attributes.put(keyValue[0], keyValue[1]);
        }
        return attributes;
    }
}
