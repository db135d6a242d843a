// Stand-in for the AvatarImageView widget library (cn.carbs.android, not served by any registry
// reached here): an ImageView that layouts and bindings can hold.
package cn.carbs.android.avatarimageview.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AvatarImageView extends AppCompatImageView {

    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
