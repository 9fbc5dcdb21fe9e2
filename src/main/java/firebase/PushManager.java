package firebase;

import main.PushManagerBase;

/**
 * Firebase push messages.
 */
public class PushManager extends PushManagerBase {
}
