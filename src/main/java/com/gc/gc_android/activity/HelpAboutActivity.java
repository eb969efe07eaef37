/*
 * Shows a help or about page whose heading and HTML body come from the "helpabout" bundle. The
 * heading goes to a TextView. The body, placed behind a style block that fits images and videos to
 * the view width, is loaded into a WebView, and the back control finishes the activity.
 */
package com.gc.gc_android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.gc.gc_android.R;

/**
 * 关于界面
 *
 */
public class HelpAboutActivity extends Activity implements View.OnClickListener{
	
	private String title;
	
	private String infoContent;
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView( R.layout.shezhi_helpabout_view );
		
		findViewById( R.id.helpabout_back ).setOnClickListener( this );
		
		Bundle bundle = getIntent().getBundleExtra( "helpabout" );
		// Without the bundle both strings stay null: setText(null) shows empty text, and
		// StringBuffer.append adds the literal text "null" as the body.
		if( bundle != null ){
			title = bundle.getString( "title" );
			infoContent = bundle.getString( "infoContent" );
		}
		
		findViewById( R.id.helpabout_back ).setOnClickListener( this );
		
		TextView tv = (TextView)findViewById( R.id.helpabout_title );
		tv.setText( title );
		
		
		// max-width:100% stops wide images and videos from overflowing the WebView horizontally,
		// and the auto sizes keep their proportions.
		StringBuffer infosb = new StringBuffer();
		infosb.append( "<style> " );
		infosb.append( "img{ " );
		infosb.append( "max-width:100%; " );
		infosb.append( "width:auto} " );
		infosb.append( "video{ " );
		infosb.append( "max-width:100%; " );
		infosb.append( "height:auto }" );
		infosb.append( "</style> " );
		infosb.append( infoContent );
		
		WebView helpaboutxiangxi = (WebView)findViewById( R.id.helpabout_text );
		
		WebSettings settings = helpaboutxiangxi.getSettings();
		settings.setDefaultTextEncodingName( "UTF-8" );
		// The encoding argument makes the WebView decode the markup as UTF-8; the markup is
		// passed as is, not read as URL-encoded or base64.
		helpaboutxiangxi.loadDataWithBaseURL( null, infosb.toString(), "text/html", "utf-8", null );
	}



	@Override
	public void onClick( View v ) {
		if( v.getId() == R.id.helpabout_back ){
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		System.gc();
	}
}
