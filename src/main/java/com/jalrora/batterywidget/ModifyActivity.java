/*
 * Lets the user edit six time values kept as floats in the default preferences. Each value is
 * split across two text fields: the digits before the decimal point and the digits after it.
 * onCreate loads the preferences and then calls loadTimeFields, which splits each stored float's
 * text form into its two fields and also finds the set button. A click joins each pair back into a
 * float, commits all six together, and opens Mytelinfo.
 */
package com.jalrora.batterywidget;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

public class ModifyActivity extends Activity implements View.OnClickListener {
	private SharedPreferences prefs;
	EditText minEdit2g;
	EditText pointEdit2g;
	EditText minEdit3g;
	EditText pointEdit3g;
	EditText minEditVideo;
	EditText pointEditVideo;
	EditText minEditAudio;
	EditText pointEditAudio;
	EditText minEditSurfing;
	EditText pointEditSurfing;
	EditText minEditIdle;
	EditText pointEditIdle;
	Button setButton;
	
	/**
	 * Joins the two fields as the text "min.point" and parses it, so point is read as digits, not
	 * as a count. For example, "3" and "25" give 3.25, "3" and "05" give 3.05, and an empty field
	 * counts as "0". Non-numeric text makes Float.parseFloat throw NumberFormatException.
	 */
	public float parseTimeValue(String min, String point){
		min = min.equals("") ? "0" : min; 
		point = point.equals("") ? "0" : point;
		return Float.parseFloat(min + "." + point); 
	}
	
	/**
	 * prefs must already be set when this runs, because every field reads from it. The default
	 * shown in each field, such as 4.0f or 2.5f, is used only when the key is absent.
	 */
	public void loadTimeFields(){
		minEdit2g = (EditText)findViewById(R.id.edit_min_2g);
		pointEdit2g = (EditText)findViewById(R.id.edit_point_2g);
    	String timeString = Float.toString(prefs.getFloat("tgtime", 4.0f));
    	// split takes a regex, so the dot is escaped. A bare "." would match every character. For
    	// example, 2.5f becomes "2.5", which splits into "2" and "5", and 4.0f fills in "4" and
    	// "0".
    	String []numbers = timeString.split("\\.");
    	Log.e("length", numbers.length + " " + timeString);
		minEdit2g.setText(numbers[0]);
		pointEdit2g.setText(numbers[1]);
		
		minEdit3g = (EditText)findViewById(R.id.edit_min_3g);
		pointEdit3g = (EditText)findViewById(R.id.edit_point_3g);
    	timeString = Float.toString(prefs.getFloat("tgtime3", 2.5f));
    	numbers = timeString.split("\\.");
		minEdit3g.setText(numbers[0]);
		pointEdit3g.setText(numbers[1]);
		
		this.minEditVideo = (EditText)findViewById(R.id.edit_min_vedio);
		this.pointEditVideo = (EditText)findViewById(R.id.edit_point_vedio);
    	timeString = Float.toString(prefs.getFloat("videotime", 3.2f));
    	numbers = timeString.split("\\.");
    	this.minEditVideo.setText(numbers[0]);
		pointEditVideo.setText(numbers[1]);
		
		minEditAudio = (EditText)findViewById(R.id.edit_min_audio);
		pointEditAudio = (EditText)findViewById(R.id.edit_point_audio);
    	timeString = Float.toString(prefs.getFloat("musictime", 6.1f));
    	numbers = timeString.split("\\.");
    	minEditAudio.setText(numbers[0]);
		pointEditAudio.setText(numbers[1]);
		
		minEditSurfing = (EditText)findViewById(R.id.edit_min_surfing);
		pointEditSurfing = (EditText)findViewById(R.id.edit_point_surfing);
    	timeString = Float.toString(prefs.getFloat("webtime", 6.1f));
    	numbers = timeString.split("\\.");
    	minEditSurfing.setText(numbers[0]);
		pointEditSurfing.setText(numbers[1]);
		
		minEditIdle = (EditText)findViewById(R.id.edit_min_idle);
		pointEditIdle = (EditText)findViewById(R.id.edit_point_idle);
    	timeString = Float.toString(prefs.getFloat("idletime", 4.0f));
    	numbers = timeString.split("\\.");
    	minEditIdle.setText(numbers[0]);
		pointEditIdle.setText(numbers[1]);
		
		setButton = (Button)findViewById(R.id.button_set);
	}
	
	@Override
	public void onClick(View v){
		// All six values go through one editor, and commit writes them together before Mytelinfo
		// is started.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat("tgtime", parseTimeValue(minEdit2g.getText().toString(), pointEdit2g.getText().toString()));
		editor.putFloat("tgtime3", parseTimeValue(minEdit3g.getText().toString(), pointEdit3g.getText().toString()));
		editor.putFloat("videotime", parseTimeValue(minEditVideo.getText().toString(), pointEditVideo.getText().toString()));
		editor.putFloat("musictime", parseTimeValue(minEditAudio.getText().toString(), pointEditAudio.getText().toString()));
		editor.putFloat("webtime", parseTimeValue(minEditSurfing.getText().toString(), pointEditSurfing.getText().toString()));
		editor.putFloat("idletime", parseTimeValue(minEditIdle.getText().toString(), pointEditIdle.getText().toString()));
		editor.commit();
		// The explicit intent opens Mytelinfo after the values are saved.
		Intent intent = new Intent();
		intent.setClass(this, Mytelinfo.class);
		startActivity(intent);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, because Android rejects
        // window features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.modify_layout);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // This order is needed: prefs is assigned before loadTimeFields reads it, and setButton is
        // found inside loadTimeFields before the listener is attached.
        loadTimeFields();
        setButton.setOnClickListener(this);
	}

}
