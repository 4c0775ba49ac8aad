package white.lemon.calculator.camera.studio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter, and which tells a listener when one of them is
 * tapped.
 */
public abstract class ItemAdapterView<T extends Adapter> extends ViewGroup {

    private OnItemClickListener onItemClickListener;

    public ItemAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Tells the listener, if there is one, that the item at position was tapped. */
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            // Without a listener the tap is not handled: no click sound plays and false is
            // returned.
            return false;
        }
        // The click sound plays before the listener runs.
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    public interface OnItemClickListener {
        /**
         * position and id are those passed to performItemClick.
         */
        void onItemClick(ItemAdapterView<?> parent, View view, int position, long id);
    }
}
