/*
 * Shows a modal loading dialog with a caption and a frame animation, and reports each dismissal to
 * an optional callback. onCreate fills the caption, falling back to a string resource, and caches
 * the animation, which show then starts.
 */
package com.ralreno.business4haier.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.business4haier.R;

/** 
 * 自定义使用的加载控件
 */  
public class CustomProgressBar extends Dialog {  
  
    private Context context=null;  
    private ImageView im;  
    private AnimationDrawable drawable;  
    private String progressText;  
    /**
     * Optional, and when set it hears about every dismissal, whether from the cancel icon or a
     * direct dismiss call.
     */
    private LoadingCancelCallBack loadingCancel;
  
    
    public CustomProgressBar(Context context) {  
        super(context,R.style.dialog_theme);  
        this.context = context;  
    }  
    
    public CustomProgressBar(Context context,String progressText) {  
        super(context,R.style.dialog_theme);  
        this.context = context;  
        this.progressText=progressText;
    }  
      
    @Override
    public void dismiss() {
    	// This runs before super.dismiss, so the callback fires even if the dialog was never
    	// shown.
    	if (loadingCancel!=null) {
    		loadingCancel.loadCancel();
		}
    	super.dismiss();
    }
  
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.custom_progressbar);  
        TextView tv=(TextView) findViewById(R.id.custom_imageview_progress_title);
        ImageView dialog_cancel=(ImageView) findViewById(R.id.dialog_cancel);
        if (progressText==null) {
        	progressText=context.getString(R.string.progress_dialog);
		}
        tv.setText(progressText);
        im = (ImageView) findViewById(R.id.custom_imageview_progress_bar);  
        // This assumes the layout's image holds an AnimationDrawable, and the cast fails
        // otherwise.
        drawable = (AnimationDrawable) im.getDrawable(); 
        dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomProgressBar.this.dismiss();
			}
		});
    }
    public void setLoadingCancel(LoadingCancelCallBack loadingCancel) {
    	this.loadingCancel = loadingCancel;
    }
    @Override  
    public void show() {  
        // super.show runs onCreate on the first show, so im and drawable are only set after this
        // call. The start is posted so it runs when the view's queue reaches it.
        super.show();  
        im.post(new Runnable() {  
            @Override  
            public void run() {  
                drawable.start();  
            }  
        });  
    }
    public interface LoadingCancelCallBack{
    	public void loadCancel();
    }
  
}
