/*
 * After the base class onCreate, initializes AppsFlyer with a conversion listener, starts its
 * tracking, and activates AppMetrica with automatic activity tracking.
 */
package om;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import java.util.Map;

import main.GameAppBase;

public class GameApp extends GameAppBase {
    @Override
    public void onCreate() {
        super.onCreate();

        // Each conversion and attribution callback only logs what it receives, so attribution data
        // is not passed on.
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",
                new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                Log.d("AppsFlyer", "onConversionDataSuccess: " + conversionData);
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("AppsFlyer", "onConversionDataFail" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                Log.d("AppsFlyer", "onAppOpenAttribution: " + attributionData);
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("AppsFlyer", "onAttributionFailure" + errorMessage);
            }
        }, this);

        AppsFlyerLib.getInstance().start(this);

        // The config sets a session timeout of 300 and is applied by activate with the application
        // context.
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY")
                .withSessionTimeout(300)
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        // Activity auto tracking is enabled on this Application, so AppMetrica follows activity
        // lifecycles without manual calls.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
