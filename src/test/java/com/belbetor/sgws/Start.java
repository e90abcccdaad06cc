/*
 * Drives MainActivity by hand under Robolectric. Each call in the list is matched to a
 * MainActivity method by name and argument count, its text arguments are converted to the
 * parameter types, and the method is invoked. After each step the result and any newly logged
 * Unity messages are printed.
 */
package com.belbetor.sgws;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * The start. Unity can't run here, so this does Unity's part: Robolectric launches MainActivity as
 * Android does, then Unity's calls are made by name from -Dunity.calls ("Method,arg,arg;Method"),
 * and each call's return value and each UnitySendMessage that comes back is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * The default script when unity.calls is not set; pay's thirteen arguments follow the method's
     * parameter order.
     */
    private static final String CALLS = "InitSDK;SDKLogin;GetNetWorkType;GetModel;StorageIsOpen;"
            + "LoadBytes,images/android-logo-mask.png;pay,s1,1,hero,r1,5,desc,Gem,p1,600,60,1,0,ext";
    /**
     * Index of the first UnityPlayer log entry not yet examined, so each message is printed only
     * once across calls.
     */
    private int printed;

    @Test
    public void run() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("MainActivity launched");
        printMessages();
        for (String call : System.getProperty("unity.calls", CALLS).split(";")) {
            // The -1 limit keeps trailing empty arguments, so Method, yields one empty string
            // argument.
            String[] parts = call.split(",", -1);
            Method method = null;
            // Overloads are told apart only by argument count; when several match, the last one in
            // the list wins.
            for (Method candidate : MainActivity.class.getDeclaredMethods()) {
                if (candidate.getName().equals(parts[0]) && candidate.getParameterCount() == parts.length - 1) {
                    method = candidate;
                }
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                String arg = parts[i + 1];
                // int and long parameters are parsed from text, and every other type receives the
                // raw string, so 600 becomes an Integer for an int parameter.
                args[i] = types[i] == int.class ? Integer.valueOf(arg) : types[i] == long.class ? Long.valueOf(arg) : arg;
            }
            // Lets non-public methods be invoked as well.
            method.setAccessible(true);
            // Static methods get a null receiver; the others get the launched activity.
            Object result = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : activity, args);
            // Void calls print just the call text, and a byte array prints its length instead of
            // its contents.
            System.out.println(call + (method.getReturnType() == void.class ? ""
                    : " -> " + (result instanceof byte[] ? ((byte[]) result).length + " bytes" : result)));
            printMessages();
        }
    }

    private void printMessages() {
        // The main looper is idled first so messages posted to it are logged before printing.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        for (; printed < logs.size(); printed++) {
            if (logs.get(printed).msg.startsWith("_GameRoot.")) {
                System.out.println("  UnitySendMessage " + logs.get(printed).msg);
            }
        }
    }
}
