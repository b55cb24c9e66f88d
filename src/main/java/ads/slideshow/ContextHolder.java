/*
 * Keeps one Context in a public, mutable field for later use.
 */
package ads.slideshow;

import android.content.Context;

public class ContextHolder
{
    public Context context;

    public ContextHolder(Context context)
    {
        this.context = context;
    }
}
