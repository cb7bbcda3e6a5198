/*
 * The phone's ViewAnimator (behind ViewFlipper, which holds the modal views). Robolectric's own
 * stand-in keeps the shown child in a field of its own, so the real removeView no longer shows
 * the view that takes the removed one's place. Without methods of its own, this one lets the
 * phone's code run.
 */
package phone;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(ViewAnimator.class)
public class ShadowViewAnimator extends ShadowViewGroup
{
}
