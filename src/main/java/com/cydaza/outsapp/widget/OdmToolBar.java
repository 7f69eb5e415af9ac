/*
 * Toolbar with a left button, a title and a more button, inflated from the toolbar layout. Clicks
 * on either button go to the ActionListener set through setEvent. Only the two-argument
 * constructor inflates the layout and binds the views; with the other constructors the view fields
 * stay null, and each view setter then does nothing because of its null check.
 */
package com.cydaza.outsapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydaza.outsapp.R;

public class OdmToolBar extends RelativeLayout implements View.OnClickListener {
    private ImageView leftButton = null, moreButton = null;
    private TextView titleView = null;
    private ActionListener listener = null;

    public OdmToolBar(Context context) {
        super(context);
    }

    public OdmToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated views as children of this layout and
        // returns this, so the lookups search this toolbar.
        View root = inflate(getContext(), R.layout.widget_toolbar, this);
        leftButton = root.findViewById(R.id.image_view_left);
        titleView = root.findViewById(R.id.title_name_view);
        moreButton = root.findViewById(R.id.image_view_more);
        leftButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    public OdmToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setButtonsVisible(boolean left, boolean title, boolean menu) {
        if (null != leftButton) {
            // INVISIBLE rather than GONE, so hidden views keep their space in the layout.
            leftButton.setVisibility(left ? View.VISIBLE : View.INVISIBLE);
        }
        if (null != titleView) {
            titleView.setVisibility(title ? View.VISIBLE : View.INVISIBLE);
        }
        if (null != moreButton) {
            moreButton.setVisibility(menu ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped until setEvent supplies a listener.
        if (null == listener) {
            return;
        }
        // Matches by view reference, not by id.
        if (view == leftButton) {
            listener.onLeftClick();
        } else if (view == moreButton) {
            listener.onMoreClick();
        }
    }

    public void setEvent(ActionListener event) {
        listener = event;
    }

    public void setMoreDrawable(int resource) {
        if (null != moreButton) {
            moreButton.setImageResource(resource);
        }
    }

    public void setMoreDrawableAlpha(int alpha) {
        if (null != moreButton) {
            // Image alpha runs from 0, fully transparent, to 255, opaque.
            moreButton.setImageAlpha(alpha);
        }
    }

    public void setTitle(String title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    public void setTitle(int title) {
        if (null != titleView) {
            titleView.setText(title);
        }
    }

    /**
     * Receives clicks on the left and more buttons.
     */
    public interface ActionListener {
        void onLeftClick();

        void onMoreClick();
    }
}
