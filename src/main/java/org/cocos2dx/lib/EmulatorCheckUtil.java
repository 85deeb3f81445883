/*
 * Checks four Build properties against values typical of emulators; any match makes the verdict
 * true. The same check serves both public methods: isEmulator keeps only the verdict, while
 * readSysProperty returns the JSON report it builds. The shared instance has no state of its own.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class EmulatorCheckUtil {

    private static final EmulatorCheckUtil INSTANCE = new EmulatorCheckUtil();

    public static EmulatorCheckUtil getSingleInstance() {
        return INSTANCE;
    }

    public boolean isEmulator(Context context) {
        return check(new JSONObject());
    }

    /**
     * Each property with its value and whether it shows an emulator, then the verdict, e.g.
     * {"hardware":{"value":"ranchu","emulator":true},...,"isEmulator":true}.
     */
    public String readSysProperty(Context context) {
        JSONObject json = new JSONObject();
        check(json);
        return json.toString();
    }

    private static boolean check(JSONObject json) {
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        // |= is not short-circuit, so all four properties are checked and each lands in the
        // report. Hardware "ranchu", a fingerprint starting "generic", a model containing
        // "Emulator", or a product such as "sdk_gphone" each count.
        boolean emulator = property(json, "hardware", hardware,
                hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.equals("vbox86"));
        emulator |= property(json, "fingerprint", Build.FINGERPRINT, Build.FINGERPRINT.startsWith("generic"));
        emulator |= property(json, "model", model, model.contains("Emulator") || model.contains("Android SDK built for"));
        emulator |= property(json, "product", Build.PRODUCT, Build.PRODUCT.startsWith("sdk"));
        try {
            // If the put fails, the error is printed and the verdict is still returned.
            json.put("isEmulator", emulator);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emulator;
    }

    /**
     * Returns the flag unchanged, so callers can OR the results together.
     */
    private static boolean property(JSONObject json, String name, String value, boolean emulator) {
        try {
            json.put(name, new JSONObject().put("value", value).put("emulator", emulator));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return emulator;
    }
}
