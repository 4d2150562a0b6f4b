/*
 * Builds a full-screen popup with a title, a message and one or two buttons, and passes each
 * button click to a ButtonCallback before closing itself. The caller constructs it and then calls
 * showAt with an anchor view. The popup is the click listener for its own buttons, so the callback
 * gets the clicked button's view id and can tell the positive button from the negative one.
 */
package com.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanotra.MZDLDYH9.R;

public final class ActionPopup extends PopupWindow implements View.OnClickListener
{
	  private ButtonCallback callback;
	  private Context context;
	  private int mode;

	  public ActionPopup(Context context, String title, String message, String button1Txt, String button2Txt, ButtonCallback callback)
	  {
	    super(context);
	    this.context = context;
	    this.mode = 0;
	    // onClick calls the callback with no null check, so it must be non-null before any button
	    // is clicked.
	    this.callback = callback;
	    LinearLayout layout = (LinearLayout)View.inflate(this.context, R.layout.pop_dialog_layout, null);
	    TextView titleView = layout.findViewById(R.id.title);
	    titleView.setText(title);
	    ((TextView)layout.findViewById(R.id.message)).setText(message);

	    Button positiveButton = layout.findViewById(R.id.pos_button);
	    positiveButton.setText(button1Txt);
	    positiveButton.setOnClickListener(this);
	    
	    Button negativeButton = layout.findViewById(R.id.nag_button);
	    // A null second label hides the negative button and gives it no listener, so only the
	    // positive button's id can reach the callback.
	    if (button2Txt == null) {
	      negativeButton.setVisibility(View.GONE);
	    }
	    else
	    {
	      negativeButton.setText(button2Txt);
	      negativeButton.setOnClickListener(this);
	    }
	    setOutsideTouchable(true);
	    setContentView(layout);
	    // The popup fills the screen in both directions.
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	    setFocusable(true);
	    setTouchable(true);
	    // The transparent drawable means only the inflated layout is drawn over the screen behind
	    // it.
	    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	  }

	  /**
	   * getWidth and getHeight return the MATCH_PARENT (-1) set above. For a 100x40 anchor, x is
	   * (100+1)/2 = 50, and y is -(40 - 0 + 1) = -41.
	   */
	  public final void showAt(View anchor)
	  {	    
	    showAsDropDown(anchor, (anchor.getWidth() - getWidth()) / 2, 
	    		-(anchor.getHeight() - getHeight() / 2 - getHeight()));
	  }
	  
	  @Override
	  public final void dismiss()
	  {
	    super.dismiss();
	  }

	  @Override
	  public final void onClick(View view)
	  {
	    // The callback runs before the popup closes, so it can open another popup, as
	    // NotEnoughCallback does, while this one is still showing.
	    this.callback.onButtonClicked(view.getId());
	    super.dismiss();
	  }
}
