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
	    this.callback = callback;
	    LinearLayout localLinearLayout = (LinearLayout)View.inflate(this.context, R.layout.pop_dialog_layout, null);
	    TextView localTextView = localLinearLayout.findViewById(R.id.title);
	    localTextView.setText(title);
	    ((TextView)localLinearLayout.findViewById(R.id.message)).setText(message);

	    Button localButtonPos = localLinearLayout.findViewById(R.id.pos_button);
	    localButtonPos.setText(button1Txt);
	    localButtonPos.setOnClickListener(this);
	    
	    Button localButtonNag = localLinearLayout.findViewById(R.id.nag_button);
	    // A null second label hides that button, so the popup has one button.
	    if (button2Txt == null) {
	      localButtonNag.setVisibility(View.GONE);
	    }
	    else
	    {
	      localButtonNag.setText(button2Txt);
	      localButtonNag.setOnClickListener(this);
	    }
	    setOutsideTouchable(true);
	    setContentView(localLinearLayout);
	    // The popup fills the screen in both directions.
	    setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	    setFocusable(true);
	    setTouchable(true);
	    // The transparent background lets touches outside the popup dismiss it.
	    setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	  }

	  /**
	   * getWidth and getHeight return the MATCH_PARENT (-1) set above. For a 100x40 anchor, x is
	   * (100+1)/2 = 50, and y is -(40 - 0 + 1) = -41.
	   */
	  public final void showAt(View vie)
	  {	    
	    showAsDropDown(vie, (vie.getWidth() - getWidth()) / 2, 
	    		-(vie.getHeight() - getHeight() / 2 - getHeight()));
	  }
	  
	  @Override
	  public final void dismiss()
	  {
	    super.dismiss();
	  }

	  @Override
	  public final void onClick(View paramView)
	  {
	    this.callback.onButtonClicked(paramView.getId());
	    super.dismiss();
	  }
}
