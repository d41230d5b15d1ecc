package z3;

import android.content.Context;

import e4.b_2;
import e4.c_2;

/**
 * Stand-in for the Mobile Ads SDK initializer (not served): no ad service is started; the listener
 * hears at once that initialization is over.
 */
public class m_2 {
    public static void a(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
