/*
 * Stand-in for the old support library's Fragment, which no registry here serves: it hands every
 * call on to the framework's android.app.Fragment, so the activity's fragment manager hosts it.
 */
package android.support.v4.app;

/**
 * Unlike the library class, a framework Fragment.
 */
public class Fragment extends android.app.Fragment {
}
