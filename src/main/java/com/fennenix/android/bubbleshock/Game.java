package com.fennenix.android.bubbleshock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONObject;

// Game Activity: All the game play actions are handled in this activity
public class Game extends Activity implements View.OnTouchListener{

	 //Game parameters. These parameters are bundled and passed between activities of the game
	 int GameTime,InitialGameTime,Lives,WinPinCount;
	 /**
	  * The percentage chance, 0 to 100, that a refill makes a pinned bubble.
	  */
	 double PinRefillRatio;
	 
	 //Game Settings
	 int RefillDelay=3;//With which delay full bubbles are refilled after being exploded. Refill delay in seconds.
	 int ScoreFruitIncrement=10;//How much score fruits add to the total score. Score
	 int TimeIncrement=5;//Time in seconds that clocks add.
	 //Maximum Appearance time for presents (effectively will be multiplied by ten(thread speed) 1= 0.01 sec, 5=0.05sec and so on)
	 int PresentAppearanceMaximumTime=150;
	 
	 //Social Stuff
	 String FacebookAppId="YOUR_FACEBOOK_APP_ID";//Facebook App ID
	 String FacebookLink="https://play.google.com/store/apps/details?id=com.fennenix.android.bubbleshock";
	 String FacebookPicture="http://www.bubbleshock-game.example/bubbleshock.png";
	 String FacebookName="Bubble Shock - Android Market";
	 String FacebookDescription="Do you love popping bubble wrap but looking for a more challenging way of popping? Challenge yourself in this addictive bubble popping game.";
	 Facebook mFacebook;
	 
	 //Game Sounds
	 int 
	 Sound_Present_Appear_Clock = R.raw.clocktick,//Clock Appearance Sound
	 Sound_Present_Appear_Fruit = R.raw.refill,//Fruit Appearance Sound
	 Sound_Present_Appear_Heart = R.raw.refill,//Heart Appearance Sound
	 
	 Sound_Pop_Full_Bubble = R.raw.pop,//Popping a full bubble
	 Sound_Pop_Full_Pin = R.raw.ding,//Hitting a full bubble with pin
	 Sound_Refill_Full_Bubble = R.raw.refill,//Refilling a full bubble with full state
	 Sound_Refill_Full_Pin = R.raw.refill,//Refilling a full bubble with pinned state

	 Sound_Present_Select_Clock = R.raw.coinscoreend,//Clicking on clock
	 Sound_Present_Select_Fruit = R.raw.coinscoreend,//Clicking on fruit
	 Sound_Present_Select_Heart = R.raw.coinscoreend,//Clicking on heart
	 
	 Sound_Game_Pause = R.raw.coinscore,//Pausing the game
	 Sound_Game_Resume = R.raw.coinscore,//Resuming the game
	 Sound_Game_End_Score_Ticker = R.raw.coinscore, //Adding one point to the total score at the end of the game
	 Sound_Game_End_Score_Final = R.raw.coinscoreend,//Sound to be played at the end of score ticking
	 Sound_Game_New_High_Score = R.raw.coinscoreend,//New High Score
	 Sound_Game_Button_Select = R.raw.gamebutton;//Clicking on a Button
	 
	 //Misc Raw Values
	 float downx=0,downy=0, upx=0,upy=0;
	 
	 //Used by GlowTimeTextView
	 int CurrentColor;
	 
	 //Instantiate an Object of Android Vibration. This is used to give vibration on various events.
	 Vibrator vibrator;
	 
	 //Used for Game State Status. Used in methods which change game state
	 boolean Sound=true, Vibration=true,GamePaused=false, GameOver=false,NoWait=false;
	 
	 //Bubble overlap shift, score, pin count and current level
	 int Shift=6,Score=0,PinnedBubblesCount=0,CurrentLevel=1;
	 
	 //Score counter used while rolling the score in the game end dialogs
	 int ScoreDialogHop=0;
	 
	 //Variables to be used in various threads
	 Paint paint;
	 Bitmap bitmap;
	 Canvas canvas;
	 ImageView BubblesCanvas,Life1,Life2,Life3,Life4,Life5,Life6,Life7;
	 /**
	  * Grid steps in pixels: XStep is the bubble width and YStep its height minus Shift.
	  */
	 int XStep,YStep;
	 
	 //Status Matrix used by presents distributor thread. 0= Full Bubble 1= Dead Bubble 2=Pinned 3=Dead Pin 4=Clock 5,6,7=Fruits 8=Heart
	 int[][] StatusMatrix;
	 
	 
	 //Declare various TextViews that have content which can change based on game state
	 TextView TimeTextView,ScoreValueLabel,PinsCountValueLabel,HeaderText,DialogScoreTextView;
	 LinearLayout NewHighScoreLinearLayout;
	 
	 //Components used by various functions
	 Typeface tf;
	 
    //Activity Component lifecycle management methods
	 @Override
    public void onCreate(Bundle savedInstanceState) 
	 {
         super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
         setContentView(R.layout.game);       
         overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
         
         setVolumeControlStream(AudioManager.STREAM_MUSIC);
         
         //Get Vibrator Object
         vibrator =(Vibrator) getSystemService(VIBRATOR_SERVICE);
         
         //Call various procedure methods to setup the game
         tf = Typeface.createFromAsset(getAssets(),"fonts/comicbd.ttf");
         
         // Order matters here. The typeface must exist before SetFonts. The views from SetFonts
         // and the Bundle values must be in place before SetLives and SetInitialValues.
         // InitializeAllBubbles must set StatusMatrix, XStep and YStep before
         // StartPresentsDistributor reads them.
         SetFonts();
         SetBundleParameters();      
         SetSoundandVibration();
         SetLives();
			SetInitialValues();
			InitializeAllBubbles();        
         StartGameTimer();
         StartPresentsDistributor();

    }
	 
	public void SetInitialValues()
	{
		// InitialGameTime is the ceiling for clock presents, so it must be set after
		// SetBundleParameters has read GameTime.
		InitialGameTime=GameTime;     
		
		//Initialize the GlowTimeTextView by saving the current Color of the TimeTextView, this color will be later set back to TimeTextView
		CurrentColor=TimeTextView.getCurrentTextColor();
		//Populate the TextViews with the initial values of parameters
		UpdateTimeTextView.sendMessage(UpdateTimeTextView.obtainMessage());
		// These messages are queued on the UI thread and are handled after onCreate returns.
		UpdatePinCountTextView.sendMessage(UpdatePinCountTextView.obtainMessage());
	}
	
	// Sets total lives 
	public void SetLives()
	{		
		Life1=(ImageView)findViewById(R.id.Life1);
		Life2=(ImageView)findViewById(R.id.Life2);
		Life3=(ImageView)findViewById(R.id.Life3);
		Life4=(ImageView)findViewById(R.id.Life4);
		Life5=(ImageView)findViewById(R.id.Life5);
		Life6=(ImageView)findViewById(R.id.Life6);
		Life7=(ImageView)findViewById(R.id.Life7);		
		UpdateLives();	
	}
	 
	// Sets all bubbles on screen
	public void InitializeAllBubbles()
	{    
		BubblesCanvas=(ImageView)findViewById(R.id.BubblesCanvas);
		int[] size= new int [2];
				
		// Find out the size of the screen
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		float dw = currentDisplay.getWidth();
		float dh = currentDisplay.getHeight();
        
		// Create a new transparent empty bitmap of the same size of screen and asign it to the ImageView
		bitmap=Bitmap.createBitmap((int)dw, (int)dh,Bitmap.Config.ARGB_8888);
		// Canvas needs a mutable bitmap, which copy(..., true) returns.
		bitmap=bitmap.copy(Bitmap.Config.ARGB_8888, true);
		canvas=new Canvas(bitmap);
		// The ImageView and the canvas keep this screen bitmap. The bitmap field is reused for
		// tile images from here on, and all drawing goes through canvas.
		BubblesCanvas.setImageBitmap(bitmap);

		//Read one bubble and determine its size	
		bitmap= BitmapFactory.decodeResource(getResources(),R.drawable.full);
		//Set XStep = One Bubble Width, YStep= One Bubble Height minus Shift size
		XStep=bitmap.getWidth();
		// Rows step by bubble height minus Shift, so consecutive rows overlap by Shift pixels; a
		// 66 px bubble gives YStep 60.
		YStep=bitmap.getHeight()-Shift;
		
		// Size the matrix by screen pixels, horizontally and vertically
		size[0]=(int) dw;
		// The matrix is sized dw by dh-YStep, which covers every row top the loop below produces.
		// On a 480x800 screen with YStep 60 that is 480x740 ints, about 1.4 MB.
		size[1]=(int) dh-YStep;
		
		//Initialize the Status matrix to this size which marks the status of the the bubble lying in each cell of the matrix. This will be used by Presents distributor
		StatusMatrix=new int [size[0]][size[1]];
					
        //Boolean variable that alternates between rows. This is to create the honeycomb shift in the bubbles.
		boolean Shift = false;
		// From here on the local boolean Shift hides the int field. YStep above was computed with
		// the int value.
		int x=0;
		
		//Loop to draw the bubbles vertically
		for(int y=0;y<dh-YStep;y+=YStep)
		{   	
			//Every second row will have a honeycomb shift.
			if(Shift)
			{
				// Odd rows start half a bubble off-screen for the honeycomb offset, and row 0
				// starts at x 0.
				x=-XStep/2;
				Shift = false;
			}
        	else
        	{
        		x=0;        		
        		Shift = true;
        	}
			
			//Loop to draw the bubbles horizontally
			while(x<dw)
        	{
				canvas.drawBitmap(bitmap,x,y,null);
				// The clipped first bubble of an odd row is recorded in column 0.
				if(x<0)
					StatusMatrix[0][y]=0;
				else
					StatusMatrix[x][y]=0;
				
				x+=XStep;
        	}
			
		}

		//Set OnTouchListener for the Bubbles Canvas imageview
		BubblesCanvas.setOnTouchListener(this);
	}
	
	// Sets all fonts 
	public void SetFonts()
	{
		TimeTextView=(TextView)findViewById(R.id.TimeTextView);
		TextView ScoreLabel=(TextView)findViewById(R.id.ScoreLabel);
		ScoreValueLabel=(TextView)findViewById(R.id.ScoreValueLabel);
		TextView PinsCountLabel=(TextView)findViewById(R.id.PinsCountLabel);
		PinsCountValueLabel=(TextView)findViewById(R.id.PinsCountValueLabel);
		
		TimeTextView.setTypeface(tf);
		ScoreLabel.setTypeface(tf);
		ScoreValueLabel.setTypeface(tf);
		PinsCountLabel.setTypeface(tf);
		PinsCountValueLabel.setTypeface(tf);
	}
	
	 // Set the configuration parameters for the current level
	 public void SetBundleParameters()
	 {	  Bundle Parameters = getIntent().getExtras();
		  // The starting Intent must carry these extras, since getExtras() returns null when there
		  // are none. Absent keys read as 0: WinPinCount 0 wins on the first pinned refill, and
		  // Lives 0 ends the game at once through SetLives.
		  CurrentLevel=Parameters.getInt("Level");
		  GameTime=Parameters.getInt("GameTime");
		  PinRefillRatio=Parameters.getDouble("PinRefillRatio");
		  WinPinCount=Parameters.getInt("WinPinCount");
		  Lives=Parameters.getInt("Lives");
	 }
	 
	 // Set Game options
	 public void SetSoundandVibration()
	 {
		 DBHelper dbHelper = new DBHelper(this);
		 SQLiteDatabase db = dbHelper.getReadableDatabase();
		 Cursor cursor = db.rawQuery("SELECT Name, Value from option", null);
		 // Rows are read as Name/Value strings. "1" turns a setting on, any other value turns it
		 // off, and unknown names are ignored. With no rows, sound and vibration both stay on.
		 while(cursor.moveToNext())
		 {
			 String Name=cursor.getString(cursor.getColumnIndex("Name"));
			 String Value=cursor.getString(cursor.getColumnIndex("Value"));
			 if(Name.equals("Sound"))
			 {
				  if(Value.equals("1"))
					  {
					  Sound=true;
					  // With sound off, the volume keys control the ring stream instead of music.
					  setVolumeControlStream(AudioManager.STREAM_MUSIC);
					  }
				  else
				  {
					  Sound=false;
					  setVolumeControlStream(AudioManager.STREAM_RING);
				  }
			 }
			 else if(Name.equals("Vibration"))
			 {
				 if(Value.equals("1"))
					 Vibration=true;
				 else
					 Vibration=false;
			 }
		 }	
		 //Close Database and free up resources
		 db.close();
		 cursor.close();
	 }
	 
	 //Handlers used to communicate various procedures with secondary threads and relinquish control to main UI thread
	 
	 //Handler used to redraw the bubbles canvas
	 Handler BubblesCanvasInvalidate= new Handler()
	 {
	   // Field Handlers are created on the UI thread, so handleMessage runs there. Worker threads
	   // post here because View.invalidate must be called on the UI thread.
	   @Override
	    public void handleMessage(Message msg)
	       {
		   BubblesCanvas.invalidate();
	       }
	 };
	 
	 //Handler used to update the time on screen
	 Handler UpdateTimeTextView= new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		// Spaces pad 1- and 2-digit times toward the width of 3 digits. A value of 1000 or more
		// leaves the previous text in place.
		if(GameTime<10)
			TimeTextView.setText("  "+GameTime+"  ");
		else if (GameTime<100)
			TimeTextView.setText(" "+GameTime+" ");
		else if (GameTime<1000)
			TimeTextView.setText(""+GameTime);			
	       }
	 }; 

	 //Handler used to update pin count on screen
	 Handler UpdatePinCountTextView= new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		 // Progress is shown as count/target, for example 3/10.
		 PinsCountValueLabel.setText(PinnedBubblesCount+"/"+WinPinCount);
	       }
	 };
	 
	 //Handler to glow the time on certain occasions
	 Handler GlowTimeTextView= new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		   // This restores the color saved in SetInitialValues after the green clock highlight.
		   TimeTextView.setTextColor(CurrentColor);
	       }
	 };
	 
	//Handler to roll the dialog score on game end
	 Handler RollDialogScoreTextView= new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		   DialogScoreTextView.setText("SCORE  "+ScoreDialogHop);
	       }
	 };
	 
	//Handler to display the new Menu title when game is won
	 Handler GameWinDialogTitleFlip = new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		   // This is sent only when the next level was locked before this win.
		   HeaderText.setText("LEVEL "+(CurrentLevel+1)+" UNLOCKED");
		   HeaderText.setTextSize(21);		   
	       }
	 };

	//Handler to display the game over title
	 Handler GameOverDialogTitleFlip = new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		   HeaderText.setTextSize(21);
	       }
	 };

	 //Handler to show new high score
	 Handler GameWinDialogHighScoreVisibility= new Handler()
	 {
	   @Override
	    public void handleMessage(Message msg)
	       {
		   // The sleep runs on the UI thread, holding it for 200 ms before the banner appears.
		   ThreadSleeper(200);
		   NewHighScoreLinearLayout.setVisibility(View.VISIBLE);
		   MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
			MediaPlayerStart(mp);		      		
	       }
	 };
	 //Handler to draw the Game Over dialog and sets all its components
	 Handler GameOverDialog= new Handler()
	 {
		 @Override
	     public void handleMessage(Message msg)
	     {
	    	 //Create dialog objects along with their properties    	 
	   		final Dialog dialog = new Dialog(Game.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	   		dialog.setContentView(R.layout.gameoverdialog);	   		
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			lp.dimAmount=0.5f;
			dialog.getWindow().setAttributes(lp);
	    	dialog.setCancelable(false);
	    	if(Sound)
	    		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    	else
	    		dialog.setVolumeControlStream(AudioManager.STREAM_RING);

			//Set fonts for text
	  		HeaderText=(TextView)dialog.findViewById(R.id.HeaderText);
	  		// HeaderText, DialogScoreTextView and NewHighScoreLinearLayout are fields shared with
	  		// the win dialog. The title, score and high-score handlers therefore act on the most
	  		// recently built dialog.
	  		HeaderText.setTypeface(tf);
	  		TextView 
			TextView02=(TextView)dialog.findViewById(R.id.TextView02);
		 	TextView02.setTypeface(tf);
		 	DialogScoreTextView=(TextView)dialog.findViewById(R.id.ScoreTextView);
		 	DialogScoreTextView.setTypeface(tf);
		 	NewHighScoreLinearLayout=(LinearLayout)dialog.findViewById(R.id.NewHighScoreLinearLayout);
	    	
		 //Menu Button Code
	    ImageView MenuButton=(ImageView)dialog.findViewById(R.id.MenuButton);       
	   	MenuButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
	  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);	
				
	  			// NoWait ends the score roll thread, and GameOver makes the refill and presents
	  			// threads return at their next check.
	  			NoWait=true;
				dialog.dismiss();
				GamePaused=false;
	  	    	GameOver=true;
				
				//Finish the current activity so when user presses BACK it cannot restore the game
				finish();
	  			
				Intent intent = new Intent(Game.this, GameLevelSelect.class);
	  		startActivity(intent);
	  		overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
	  		}
	  	});		
		//End Menu Button Code     	

		//Replay Button Code
	    ImageView ReplayButton=(ImageView)dialog.findViewById(R.id.ReplayButton);       
	   	ReplayButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
	  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);	
	  			NoWait=true;
				dialog.dismiss();
				GamePaused=false;
	  	    	GameOver=true;
				
				//Finish the current activity so when user presses BACK it cannot restore the game
				finish();
	  			
				Intent intent = new Intent(Game.this, GameStartSplash.class);	      	    	
				intent.putExtra("Level", CurrentLevel);
	  		startActivity(intent);
	  		overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
	  		}
	  	});		

		//End Replay Button Code   
	   	
	   //Score to Facebook Button Code
		 ImageView ScoreToFacebookButton=(ImageView)dialog.findViewById(R.id.ScoreToFacebookButton);
			ScoreToFacebookButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
					builder.setIcon(R.drawable.facebook)
					.setTitle("New High Score")
		               .setMessage("Post your new high score to your Facebook wall?")
		               .setCancelable(false)
		               .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		               public void onClick(DialogInterface subdialog, int id) 
		               {
		            	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
							MediaPlayerStart(mp);	
							FacebookWallPost();
							
		            	   	
		               }
		            }).setNegativeButton("No", new DialogInterface.OnClickListener() 
		            {
							public void onClick(DialogInterface dialog, int id) {
								MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
									MediaPlayerStart(mp);		
							}
						});
		          AlertDialog alert = builder.create();
		          alert.show();								
				
			}
		});		
		//End Score to Facebook Button Code	   	
	    	
	    	//Show the dialog
			dialog.show();
			
	        //Flip the Game OVER  Title
	        Thread RollDialogScoreTitleFlip = new Thread(new Runnable() 
	        {	public void run()
	        	{
	        		// The roll adds one point per step with a tick sound each time. A score of 250
	        		// takes at least 250 ms of sleeps plus player setup.
	        		ScoreDialogHop=0;	        	        		
	        		//Tick the score
	        		while(ScoreDialogHop<Score)
	        		{
	        			// Any dialog button sets NoWait, which cuts the roll short.
	        			if(NoWait)
	        				break;
	        			RollDialogScoreTextView.sendMessage(RollDialogScoreTextView.obtainMessage());
	        			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_End_Score_Ticker);
	    				MediaPlayerStart(mp);	
	    				ThreadSleeper(1);
	        			ScoreDialogHop++;
	        		}
        			// This shows the final value, which equals Score unless NoWait stopped the
        			// roll.
        			RollDialogScoreTextView.sendMessage(RollDialogScoreTextView.obtainMessage());        		
        			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_End_Score_Final);
    				MediaPlayerStart(mp);	
    				ThreadSleeper(300);
	    		 	DBHelper dbHelper = new DBHelper(Game.this);
	    		 	
	    		 	//Get current score from database
					SQLiteDatabase db = dbHelper.getReadableDatabase();	    		 		

					// The score table must already hold a row for this level. Score is read as
					// text and parsed, so it must contain an integer.
					Cursor cursor = db.rawQuery("SELECT Score from score WHERE Level="+CurrentLevel+";", null);
					cursor.moveToNext();
					String OldScore=cursor.getString(cursor.getColumnIndex("Score"));
	    		 	
					//If Score is higher than old score, set the new high score
					db = dbHelper.getWritableDatabase();	    		 		

					// Only a strictly higher score replaces the stored one; a tie shows no banner.
					if(Score>Integer.parseInt(OldScore))
					{			
						db.execSQL("UPDATE score SET Score="+Score+" WHERE Level="+CurrentLevel+";");
						GameWinDialogHighScoreVisibility.sendMessage(GameWinDialogHighScoreVisibility.obtainMessage());
						// Both the win and the loss path use this handler, and it only resizes the
						// header.
						GameOverDialogTitleFlip.sendMessage(GameOverDialogTitleFlip.obtainMessage());				
					}
					db.close();
					cursor.close();
		    	
	        	}
	        });
	        RollDialogScoreTitleFlip.start();

	     }
	 };

	 //Handler to draw Game Win dialog and set all its options
	 Handler GameWinDialog= new Handler()
	 {
		 @Override
	     public void handleMessage(Message msg)
	     {
	    	 //Create dialog objects along with their properties    	 
	   		final Dialog dialog = new Dialog(Game.this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
	   		dialog.setContentView(R.layout.gamewindialog);	   		
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			lp.dimAmount=0.5f;
			dialog.getWindow().setAttributes(lp);
	    	dialog.setCancelable(false);
	    	if(Sound)
	    		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    	else
	    		dialog.setVolumeControlStream(AudioManager.STREAM_RING);

			//Set fonts for text
	  		HeaderText=(TextView)dialog.findViewById(R.id.HeaderText);
	  		HeaderText.setTypeface(tf);
	  		TextView 
			TextView02=(TextView)dialog.findViewById(R.id.TextView02);
		 	TextView02.setTypeface(tf);
		 	DialogScoreTextView=(TextView)dialog.findViewById(R.id.ScoreTextView);
		 	DialogScoreTextView.setTypeface(tf);
		 	NewHighScoreLinearLayout=(LinearLayout)dialog.findViewById(R.id.NewHighScoreLinearLayout);
	    	
		 //Menu Button Code
	    ImageView MenuButton=(ImageView)dialog.findViewById(R.id.MenuButton);       
	   	MenuButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
	  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);	
	  			NoWait=true;
				dialog.dismiss();
				GamePaused=false;
	  	    	GameOver=true;
				
				//Finish the current activity so when user presses BACK it cannot restore the game
				finish();
	  			
				Intent intent = new Intent(Game.this, GameLevelSelect.class);
	  		startActivity(intent);
	  		overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
	  		}
	  	});		
		//End Menu Button Code     	

		//Replay Button Code
	    ImageView ReplayButton=(ImageView)dialog.findViewById(R.id.ReplayButton);       
	   	ReplayButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
	  			
	  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);	
	  			NoWait=true;
				dialog.dismiss();
				GamePaused=false;
	  	    	GameOver=true;
				
				//Finish the current activity so when user presses BACK it cannot restore the game
				finish();
	  			
				Intent intent = new Intent(Game.this, GameStartSplash.class);	      	    	
				intent.putExtra("Level", CurrentLevel);
	  		startActivity(intent);
	  		overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
	  		}
	  	});		
		//End Replay Button Code   
	   	
		 //Next Button Code
	    ImageView NextButton=(ImageView)dialog.findViewById(R.id.NextButton);       
	    // Level 12 is the last level: it gets no Next button and unlocks nothing.
	    if(CurrentLevel==12)
	    	NextButton.setVisibility(View.GONE);
	    else
	    {
		   	NextButton.setOnClickListener(new View.OnClickListener() 
		   	{
		  		@Override
		  		public void onClick(View v) 
		  		{
		  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
					MediaPlayerStart(mp);	
		  			NoWait=true;
					dialog.dismiss();
					GamePaused=false;
		  	    	GameOver=true;
					
					//Finish the current activity so when user presses BACK it cannot restore the game
					finish();
		  			
						Intent intent = new Intent(Game.this, GameStartSplash.class);	      	    	
						intent.putExtra("Level", CurrentLevel+1);
		  			startActivity(intent);
		  		overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
		  		}
		  	});		
	    }
		//End Next Button Code  
	   	
	   //Score to Facebook Button Code
		 ImageView ScoreToFacebookButton=(ImageView)dialog.findViewById(R.id.ScoreToFacebookButton);
			ScoreToFacebookButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
					builder.setIcon(R.drawable.facebook)
					.setTitle("New High Score")
		               .setMessage("Post your new high score to your Facebook wall?")
		               .setCancelable(false)
		               .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		               public void onClick(DialogInterface subdialog, int id) 
		               {
		            	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
							MediaPlayerStart(mp);	
							FacebookWallPost();
							
		            	   	
		               }
		            }).setNegativeButton("No", new DialogInterface.OnClickListener() 
		            {
							public void onClick(DialogInterface dialog, int id) {
							}
						});
		          AlertDialog alert = builder.create();
		          alert.show();								
				
			}
		});		
		//End Score to Facebook Button Code	   	
	    	
	    	//Show the dialog
			dialog.show();
			
	        //Flip the Game WIN Title
	        Thread RollDialogScoreTitleFlip = new Thread(new Runnable() 
	        {	public void run()
	        	{
	        		ScoreDialogHop=0;	        	        		
	        		//Tick the score
	        		while(ScoreDialogHop<Score)
	        		{
	        			if(NoWait)
	        				break;	        			
	        			RollDialogScoreTextView.sendMessage(RollDialogScoreTextView.obtainMessage());
	        			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_End_Score_Ticker);
	    				MediaPlayerStart(mp);	
	    				ThreadSleeper(1);	    				
	        			ScoreDialogHop++;
	        		}
        			RollDialogScoreTextView.sendMessage(RollDialogScoreTextView.obtainMessage());   
        			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_End_Score_Final);
    				MediaPlayerStart(mp);	    				
	    		 	ThreadSleeper(300);
	    		 	
	    		 	DBHelper dbHelper = new DBHelper(Game.this);
	    		 	
	    		 	//Get current score from database
					SQLiteDatabase db = dbHelper.getReadableDatabase();	    		 		

					Cursor cursor = db.rawQuery("SELECT Score from score WHERE Level="+CurrentLevel+";", null);
					cursor.moveToNext();
					String OldScore=cursor.getString(cursor.getColumnIndex("Score"));
	    		 	
					//If Score is higher than old score, set the new high score
					db = dbHelper.getWritableDatabase();	    		 		

					if(Score>Integer.parseInt(OldScore))
					{			
						db.execSQL("UPDATE score SET Score="+Score+" WHERE Level="+CurrentLevel+";");
						GameWinDialogHighScoreVisibility.sendMessage(GameWinDialogHighScoreVisibility.obtainMessage());
						GameOverDialogTitleFlip.sendMessage(GameOverDialogTitleFlip.obtainMessage());
					}
					db.close();
					cursor.close();	
					
		    		 // Unlocked holds "0" for a locked level, and the table needs a row for the
		    		 // next level. The title flips only on the win that first unlocks it.
		    		 if(CurrentLevel!=12)
		    		 {		    		 
					//Unlock next level if this is the first time win, thats why first query the database
						 dbHelper = new DBHelper(Game.this);
			    		 db = dbHelper.getReadableDatabase();	    		 		
	
						 cursor = db.rawQuery("SELECT Unlocked from score WHERE Level="+(CurrentLevel+1)+";", null);
	
						cursor.moveToNext();
						String LevelUnlocked=cursor.getString(cursor.getColumnIndex("Unlocked"));
						
						//If the next level is not yet unlocked then unlock it and update the menu title
						if(LevelUnlocked.equals("0"))
						{
							db = dbHelper.getWritableDatabase();			
							db.execSQL("UPDATE score SET Unlocked=1 WHERE Level="+(CurrentLevel+1)+";");		    		 	
														

							//Switch the menu title to Level X Unlocked
							GameWinDialogTitleFlip.sendMessage(GameWinDialogTitleFlip.obtainMessage());

						}
						db.close();
						cursor.close();
		    		 }
	        	}
	        });
	        RollDialogScoreTitleFlip.start();
	     }
	 };

	 //All activity code continued
	 @Override
	    protected void onPause()
	    {
	      super.onPause();      
	      	// The pause dialog opens only when the game is not already paused or over.
	      	if(!GamePaused && !GameOver)
	      		PauseAllGame();
	       
	    }
	 
	 //Facebook callback to handle result
	 @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // mFacebook is assigned in FacebookWallPost. Forwarding the result lets the authorize
         // listener finish the post.
         mFacebook.authorizeCallback(requestCode, resultCode, data);
     }	  
	 
	 //Procedure methods 
	 
	 //This handles the action when BACK button is pressed, for now, it just pauses the game
	 public void onBackPressed()
	 {
			PauseAllGame();
	 }
	 
	 //Pause button
	 public void PauseGame(View Button)
	 {
		 
		 PauseAllGame();
	 }
	 
	//Called by various onTouch Events
	 public void BubbleTouched (float downx,float downy)
	 {
			// Touches at or beyond the top or left edge are ignored. A touch below the last drawn
			// row gives a YStart past the end of StatusMatrix, and the exception reaches the catch
			// blocks in onTouch.
			if(downx<=0 || downy<=0)
				return;
			// These sizes come from whichever drawable was last decoded into the bitmap field.
			// Every bubble and present image must share the size of the full bubble for them to
			// match XStep and YStep.
			int
				 BubbleWidth=bitmap.getWidth(),
				 BubbleHeight=bitmap.getHeight()-Shift;		
			
			//These big decimal numbers hold the result of the math operations that determine the column and row of the selected bubble
			BigDecimal DownX = new BigDecimal(downx/BubbleWidth), DownY = new BigDecimal(downy/BubbleHeight);
			 // Row is floor(downy/BubbleHeight) and column is floor(downx/BubbleWidth). With a
			 // 60x66 bubble and Shift 6, BubbleHeight is 60, so a touch at (100,70) falls in row
			 // 1. Rows overlap by Shift pixels, and that overlapping strip maps to the lower row.
			 DownX = DownX.setScale(0, RoundingMode.DOWN);
			 DownY = DownY.setScale(0, RoundingMode.DOWN);
			 
			//X & Y coordinates of the selected bubble
			int XStart,YStart; 
			
			//Check which x cordinate to write the bubble and then write it
			//Find if this row of bubbles has a shift(odd rows)
        	if( DownY.intValueExact()%2 == 1)
        	{
        		//Find if this bubble is a shifted bubble or unshifted 
        		if(downx<=BubbleWidth/2)
        		{
        			//Set XStart to the left of the half visible first bubble
            		XStart = -BubbleWidth/2;
        		}
        		else
        		{
        			//Set XStart to the left most point of the selected shifted bubble
        			DownX = new BigDecimal((downx-BubbleWidth/2)/BubbleWidth);
        			// Odd rows start half a bubble to the left, so their bubbles sit at
        			// BubbleWidth*k + BubbleWidth/2. Continuing the example, (100-30)/60 truncates
        			// to 1, giving XStart 90, the bubble spanning 90 to 150. Touches at x of 30 or
        			// less go to the clipped bubble at -30.
        			DownX = DownX.setScale(0, RoundingMode.DOWN);            		
        			XStart = BubbleWidth*DownX.intValueExact() + BubbleWidth/2;
        		}   			    	
        	}
        	else
        	{
        		//Set XStart to the left most point of the bubble
    			XStart = BubbleWidth*DownX.intValueExact();
        	}
        	
        	//Set YStart to the top most point of the bubble
        	YStart = BubbleHeight*DownY.intValueExact();

        	// A clipped first bubble is drawn at its real negative x but recorded in column 0,
        	// matching InitializeAllBubbles.
        	int XIndex;
        	if(XStart<0)
        		XIndex=0;
        	else
        		XIndex=XStart;
			// StatusMatrix is indexed by pixel, not by bubble: [left x of the bubble][top y of its
			// row]. Only those corner cells are ever written, and every other cell keeps Java's
			// default 0.
			if(StatusMatrix[XIndex][YStart]==0)
			{
				//This is a full bubble
				//Play the Pop Sound Effect
           	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Pop_Full_Bubble);
    			// Only a full bubble (state 0) pops and schedules a refill. Dead bubbles (1) and
    			// dead pins (3) ignore touches, and a dead pin is never refilled.
    			MediaPlayerStart(mp);     		    			
				
				//Vibrate if Vibration is turned on by user
				if(Vibration)
					vibrator.vibrate(30);				

	    		//Draw the dead bubble on the canvas object
	    		bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.dead);
	    		
	    		//Draw the dead bubble
	    		canvas.drawBitmap(bitmap,XStart,YStart,null);
	    		
	    		//Set the Status Matrix element to "1" meaning Dead Bubble
	    		StatusMatrix[XIndex][YStart]=1;
	    		
	    		//Increment and then Redraw the Score at the Top
	    		Score++;                    		
	    		// BubbleTouched runs on the UI thread through onTouch, so views are set directly
	    		// here. The worker threads below go through the handlers instead.
	    		ScoreValueLabel.setText(""+Score);
	    		
	    		//Redraw the whole Bubblecanvas imageview
	    		BubblesCanvasInvalidate.sendEmptyMessage(0);
	    		
	        			//Refill the popped bubble (full or pinned) after RefillDelay seconds

	        			class Refill implements Runnable 
	        			{	        				
	        				/**
	        				 * These fields hide the outer XStart, YStart, XIndex and RefillDelay,
	        				 * so each thread keeps the values from its own touch. RefillDelay is
	        				 * in seconds.
	        				 */
	        				int XStart,YStart, XIndex,RefillDelay;
	        				
	        				Refill(int XStartThread,int YStartThread, int XIndexThread, int RefillDelayThread)
	        				{
	        					XStart=XStartThread;
	        					YStart=YStartThread;
	        					XIndex=XIndexThread;
	        					RefillDelay=RefillDelayThread;
	        				}
	        			    public void run() 
	        			    {   
	        			    	// GameOver and GameTime are checked again after the delay so
	        			    	// nothing refills onto a finished board. A pause holds the refill
	        			    	// in 10 ms steps.
	        			    	ThreadSleeper(RefillDelay*1000);
	        			    	
	        			    	//If game is over then the thread will return
	        			    	if(GameOver || GameTime==0)
	        			    		return;
	        			    	//Wait for Game to Resume if its paused
	        		        	while(GamePaused)
	        		        		ThreadSleeper(10);      
	        		        	
	        			    	//Create New Random Number
	        			    	 double rand =Math.random();
	        			    	 // PinRefillRatio is a percentage. With 25, Math.random() falls
	        			    	 // below 0.25 on about one refill in four, making a pinned bubble.
	        			    	 if(rand< PinRefillRatio/100)
	        			    	 {
	        			    		 //This is a pinned bubble
	        			    		//Play the Refill Sound Effect
		        			    	MediaPlayer mp=MediaPlayerPrepare(Sound_Refill_Full_Pin);
		        					MediaPlayerStart(mp);		        		    			
	        			    	 	Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.fullpin);
		        	        		
		                    		//Draw the pinned bubble on the canvas object
		        	        		canvas.drawBitmap(bitmap,XStart,YStart,null);
		        	        		
		        	        		//Set the Status Matrix element to "2" meaning Pinned Bubble
		        	        		StatusMatrix[XIndex][YStart]=2;
		        	        		
		        	        		//Increment and then Redraw the Pin Count Status
		        	        		synchronized(Game.this)
		        	        		{
		        	        		// This locks on the activity, the same monitor BubbleTouched
		        	        		// takes when a pin is hit. Concurrent refill threads therefore
		        	        		// cannot lose an increment, and only one of them can see the
		        	        		// win condition with GameOver still false and send the win
		        	        		// dialog.
		        	        		PinnedBubblesCount++;
		        	        		UpdatePinCountTextView.sendMessage(UpdatePinCountTextView.obtainMessage());
		        	        		if(PinnedBubblesCount>= WinPinCount && !GameOver)
		        	        		{
		        	        			GameOver=true;
		        	        			GameWinDialog.sendMessage(GameWinDialog.obtainMessage());
		        	        		}
		        	        		}
	        			    	 }
	        			    	 else
	        			    	 {
	        			    		//Play the Refill Sound Effect
		        			    	MediaPlayer mp=MediaPlayerPrepare(Sound_Refill_Full_Bubble);
		        					MediaPlayerStart(mp);	        		    			
	        			    		 //This is a normal refill
	        			    		 Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.full);
		        	        		
		                    		//Draw the full bubble on the canvas object
		        	        		canvas.drawBitmap(bitmap,XStart,YStart,null);
		        	        		
		        	        		//Set the Status Matrix element to "0" meaning Full Bubble
		        	        		StatusMatrix[XIndex][YStart]=0;
	        			    	 }
	        			    	
				        		//Redraw the whole Bubblecanvas imageview
				        		BubblesCanvasInvalidate.sendEmptyMessage(0);        			    		
	        			    	
	        			    }
	        			}
	        			
	                    // Each popped bubble gets its own thread, which ends after one refill.
	                    Thread Refillthread = new Thread(new Refill(XStart,YStart,XIndex,RefillDelay));			    	                    		    
	                    Refillthread.start();         
				
	        			
			}
			else if(StatusMatrix[XIndex][YStart]==2)
	        {
				//This is a pinned bubble
				//Play the Pop Sound Effect
           	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Pop_Full_Pin);
    			// Hitting a pin costs a life and one pinned count. The cell becomes a dead pin,
    			// and no refill thread is started for it.
    			MediaPlayerStart(mp);     		    			

				//Vibrate if Vibration is turned on by user
				if(Vibration)
					vibrator.vibrate(300);				

	    		//Draw the dead pin on the canvas object
	    		bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.deadpin);
	    		
	    		//Draw the dead pin
	    		canvas.drawBitmap(bitmap, XStart,YStart,null);
	    		
	    		//Set the Status Matrix element to "3" meaning Dead Pin
	    		StatusMatrix[XIndex][YStart]=3;
	    		
	    		//Decrement Lives by 1, Decrement Pin Count by 1 and then Redraw them
	    		Lives--;
	    		// Here this is the activity, the same lock the refill threads take with Game.this.
	    		synchronized(this)
	    		{
	    		PinnedBubblesCount--;
	    		}
	    		UpdatePinCountTextView.sendMessage(UpdatePinCountTextView.obtainMessage());
	    			
	    		//Redraw the whole Bubblecanvas imageview
	    		BubblesCanvasInvalidate.sendEmptyMessage(0);
	    		
	    		//Redraw the lives
	    		UpdateLives();
	        }
			else if(StatusMatrix[XIndex][YStart]==4)
			{
				//This is the clock present
				//Play the Select Sound Effect
           	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Present_Select_Clock);
    			// The clock adds TimeIncrement seconds, capped at InitialGameTime. With 60 initial
    			// and 57 left, 57+5=62 exceeds 60, so the time becomes 60; with 50 left it becomes
    			// 55.
    			MediaPlayerStart(mp);     		    			
				
				//Vibrate if Vibration is turned on by user
				if(Vibration)
					vibrator.vibrate(300);					

	    		//Draw the full bubble on the canvas object
	    		bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.full);
	    		
	    		//Draw the full bubble present
	    		canvas.drawBitmap(bitmap,XStart,YStart,null);
	    		
	    		//Set the Status Matrix element to "0" meaning Full Bubble
	    		StatusMatrix[XIndex][YStart]=0;			

	    		//Redraw the whole Bubblecanvas imageview
	    		BubblesCanvasInvalidate.sendEmptyMessage(0);			
	    				    		
				//Increment Game Time. If its higher than maximum allowed, set it to maximum allowed.
				if(GameTime+TimeIncrement>=InitialGameTime+1)
					GameTime=InitialGameTime;
				else
					GameTime+=TimeIncrement;

				//Redraw the ElapsedTime and set it to Glow Green
        		UpdateTimeTextView.sendMessage(UpdateTimeTextView.obtainMessage());	        			    	    		            		

        		
        		// The color is set directly on the UI thread, and GlowTimeTextView restores it 800
        		// ms later.
        		TimeTextView.setTextColor(Color.GREEN);
        		Thread ChangeTimeColor = new Thread(new Runnable() 
        		{
        		    public void run() 
        		    {

        				ThreadSleeper(800);
        				GlowTimeTextView.sendMessage(GlowTimeTextView.obtainMessage());

        		    }
        		});
        		
        		ChangeTimeColor.start();      			
			}
			else if(StatusMatrix[XIndex][YStart]==5||StatusMatrix[XIndex][YStart]==6||StatusMatrix[XIndex][YStart]==7)
			{
				//This is a fruit present
				//Play the Select Sound Effect
           	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Present_Select_Fruit);
    			// All fruits (states 5 to 7) add ScoreFruitIncrement.
    			MediaPlayerStart(mp);     		    			

				//Vibrate if Vibration is turned on by user
				if(Vibration)
					vibrator.vibrate(300);					

	    		//Draw the full bubble on the canvas object
	    		bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.full);
	    		
	    		//Draw the full bubble present
	    		canvas.drawBitmap(bitmap,XStart,YStart,null);
	    		
	    		//Set the Status Matrix element to "0" meaning Full Bubble
	    		StatusMatrix[XIndex][YStart]=0;		
	    		
	    		//Redraw the whole Bubblecanvas imageview
	    		BubblesCanvasInvalidate.sendEmptyMessage(0);			
	    				    		
				//Increment Score
				Score+=ScoreFruitIncrement;                    		
				ScoreValueLabel.setText(""+Score);
			}
			else if(StatusMatrix[XIndex][YStart]==8)
			{
				//This is the heart present
				//Play the Select Sound Effect
           	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Present_Select_Heart);
    			MediaPlayerStart(mp);     		    			

				//Vibrate if Vibration is turned on by user
				if(Vibration)
					vibrator.vibrate(300);					

	    		//Draw the full bubble on the canvas object
	    		bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.full);
	    		
	    		//Draw the full bubble present
	    		canvas.drawBitmap(bitmap,XStart,YStart,null);
	    		
	    		//Set the Status Matrix element to "0" meaning Full Bubble
	    		StatusMatrix[XIndex][YStart]=0;		
	    		
	    		//Redraw the whole Bubblecanvas imageview
	    		BubblesCanvasInvalidate.sendEmptyMessage(0);			
	    				    		
	    		// Lives stop at 7 because UpdateLives has seven life icons.
	    		if(Lives<7)
	    			{
	        			Lives++;
	        			UpdateLives();	    				
	    			}
			} 
	 }
	 
	 // Update the Live ImageButton
	 public void UpdateLives()
	 {

		 // Only values 0 to 7 are handled; any other Lives value leaves the icons unchanged.
		 if(Lives==7)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.VISIBLE);
			 Life3.setVisibility(View.VISIBLE);
			 Life4.setVisibility(View.VISIBLE);
			 Life5.setVisibility(View.VISIBLE);
			 Life6.setVisibility(View.VISIBLE);
			 Life7.setVisibility(View.VISIBLE);
		 }
		 else if(Lives==6)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.VISIBLE);
			 Life3.setVisibility(View.VISIBLE);
			 Life4.setVisibility(View.VISIBLE);
			 Life5.setVisibility(View.VISIBLE);
			 Life6.setVisibility(View.VISIBLE);
			 Life7.setVisibility(View.INVISIBLE);
		 } 
		 else if(Lives==5)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.VISIBLE);
			 Life3.setVisibility(View.VISIBLE);
			 Life4.setVisibility(View.VISIBLE);
			 Life5.setVisibility(View.VISIBLE);
			 Life6.setVisibility(View.INVISIBLE);
			 Life7.setVisibility(View.INVISIBLE);
		 }
		 else if(Lives==4)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.VISIBLE);
			 Life3.setVisibility(View.VISIBLE);
			 Life4.setVisibility(View.VISIBLE);
			 Life5.setVisibility(View.INVISIBLE);
			 Life6.setVisibility(View.INVISIBLE);
			 Life7.setVisibility(View.INVISIBLE);
		 }
		 else if(Lives==3)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.VISIBLE);
			 Life3.setVisibility(View.VISIBLE);
			 Life4.setVisibility(View.INVISIBLE);
			 Life5.setVisibility(View.INVISIBLE);
			 Life6.setVisibility(View.INVISIBLE);
			 Life7.setVisibility(View.INVISIBLE);
		 }
		 else if(Lives==2)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.VISIBLE);
			 Life3.setVisibility(View.INVISIBLE);
			 Life4.setVisibility(View.INVISIBLE);
			 Life5.setVisibility(View.INVISIBLE);
			 Life6.setVisibility(View.INVISIBLE);
			 Life7.setVisibility(View.INVISIBLE);
		 } 
		 else if(Lives==1)
		 {
			 Life1.setVisibility(View.VISIBLE);
			 Life2.setVisibility(View.INVISIBLE);
			 Life3.setVisibility(View.INVISIBLE);
			 Life4.setVisibility(View.INVISIBLE);
			 Life5.setVisibility(View.INVISIBLE);
			 Life6.setVisibility(View.INVISIBLE);
			 Life7.setVisibility(View.INVISIBLE);
		 }
		 else if(Lives==0)
		 {
			 Life1.setVisibility(View.INVISIBLE);
			 Life2.setVisibility(View.INVISIBLE);
			 Life3.setVisibility(View.INVISIBLE);
			 Life4.setVisibility(View.INVISIBLE);
			 Life5.setVisibility(View.INVISIBLE);
			 Life6.setVisibility(View.INVISIBLE);
			 Life7.setVisibility(View.INVISIBLE);			 
			 // Setting GameOver makes the timer, refill and presents threads return at their next
			 // check.
			 GameOver=true;
			 GameOverDialog.sendMessage(GameOverDialog.obtainMessage());
		 }
	}
	 
	 //Touch listener on the bubbles canvas
	@Override
	public boolean onTouch(View v, MotionEvent event) {

        synchronized (event) {
            // ACTION_MASK strips the pointer index so that ACTION_POINTER_DOWN is recognised for
            // the second and later fingers.
            int action = (event.getAction() & MotionEvent.ACTION_MASK);

            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // primary pointer down: pointerIndex = 0
                    try {
                        // Exceptions from BubbleTouched are swallowed here, including those from
                        // touches below the last row.
                        downx = event.getX(pointerIndex);
                        downy = event.getY(pointerIndex);
        				BubbleTouched(downx, downy);                       

                    } catch (Exception ex) {
                    }
                    break;

                    //Scroll in Levels higher than 7
                case MotionEvent.ACTION_MOVE:
                {
                	// From level 8 on, dragging pops what the first pointer passes over. MOVE
                	// events carry no pointer index, so pointerIndex is 0.
                	if(CurrentLevel>=8)
                	{
                    try {
                        downx = event.getX(pointerIndex);
                        downy = event.getY(pointerIndex);
        				BubbleTouched(downx, downy);                       
                    	
                    	
                    } catch (Exception ex) {
                    }
                  }
                }                	
                	break;
                	
                case MotionEvent.ACTION_POINTER_DOWN:
                        // Every current pointer is passed, not just the new one. Bubbles already
                        // popped under older fingers are state 1 and are ignored.
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            // event.getPointerCount() = 2 finger
                            pointerIndex = i;
                            try {
                                downx = event.getX(pointerIndex);
                                downy = event.getY(pointerIndex);
                				BubbleTouched(downx, downy);                       
                            } catch (Exception ex) {
                            }
                        }
            }
            // Returning true consumes the DOWN event, which is required to receive the MOVE events
            // that follow.
            return true;
        }
	}
	
	public void FacebookWallPost()
	{
    	// A new Facebook object is created for each post.
    	mFacebook=new Facebook(FacebookAppId);
    	 
    	try
    	{
			if (!mFacebook.isSessionValid())
		    {
				mFacebook.authorize(this, new String[] {"publish_stream"},new Facebook.DialogListener()
		        {
		            public void onComplete(Bundle values)
		            {
		            	// The token is stored in the default SharedPreferences under "Token",
		            	// where FacebookPostSuccess reads it back.
		            	String token=mFacebook.getAccessToken();
		            	save(token);
		            	FacebookPostSuccess(CurrentLevel,Score);
		            }

					private void save(String token)
					{
						SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Game.this);
						prefs.edit().putString("Token", token).commit();
					} 
					
		            public void onFacebookError(FacebookError error)
		            {
		            	FacebookPostFailure();
		            }
					public void onError(DialogError e)
					{
		            	FacebookPostFailure();
					}
					public void onCancel()
					{
		            	FacebookPostFailure();
					}
		        }); 	
		    }
			else
			{
				FacebookPostSuccess(CurrentLevel,Score);
			}
    	}
    	catch (Exception e1)
    	{
    		// Any exception thrown while authorizing leads to the failure dialog.
    		FacebookPostFailure();
        } 
	}
	
	
	//Facebook Post Success
	public void FacebookPostSuccess(int Level, int Score)
	{
    	//Reached once permission to post to the wall is available
		 	
		try
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Game.this);
			 Bundle parameters = new Bundle();
			 parameters.putString("access_token", prefs.getString("Token", null));
			 // The profile is fetched only for first_name, which goes into the message.
			 String s = mFacebook.request("me", parameters);
			 JSONObject object;
			 try
			 {
			     object = Util.parseJson(s);
			 }
			 catch (Exception e1)
			 {
	     		FacebookPostFailure();
			     return;
			 }
			
		    String FirstName = object.getString("first_name");					        			  

		    //Construct desired Wall Post Message
		    Bundle parameters1 = new Bundle();
		    String message=FirstName+" has earned a new high score of "+Score+" points in level "+Level+" of Bubble Shock";
		    parameters1.putString("message", message);
			parameters1.putString("link", FacebookLink);				     
		    parameters1.putString("picture", FacebookPicture);
		    parameters1.putString("name", FacebookName);
		    parameters1.putString("description", FacebookDescription);
		    parameters1.putString("access_token", prefs.getString("Token", null));

		    String response =mFacebook.request("me/feed", parameters1, "POST");
		    // A null, empty or "false" reply counts as a failure.
		    if(response!=null && !response.equals("") && !response.equals("false"))
		    {
		   	//Message Posted Successfully
				AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
				builder.setIcon(R.drawable.facebook)
		        .setMessage("Your new high score has been posted successfully to your wall.")
		          .setCancelable(false)
		          .setNegativeButton("OK", new DialogInterface.OnClickListener() 
		          {
		          	public void onClick(DialogInterface dialog, int id) 
		          	{		    						
		    			   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
		    				MediaPlayerStart(mp);	
		          	}
		          });
		             AlertDialog alert = builder.create();
		             alert.show();
		    }
		    else
		    	FacebookPostFailure();
		}
		catch (Exception e1)
	    {
			FacebookPostFailure();
	    }
			
	}
	
	//Facebook Post Failure
	public void FacebookPostFailure()
	{
    	AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
		builder.setIcon(R.drawable.info)
		.setTitle("Error !")
		.setMessage("Unable to post your score. Please try again.")
		  .setCancelable(false)
		  .setNegativeButton("OK", new DialogInterface.OnClickListener() 
		  {
		  	public void onClick(DialogInterface dialog, int id) {
			   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);			  		
		  	}
		  });
		     AlertDialog alert = builder.create();
		     alert.show();   
	}
	 
	 //Pauses the Game
	 public void PauseAllGame()
	 {
		 // Setting GamePaused makes the timer, refill and present threads wait in 10 ms loops
		 // until a button clears it.
		 GamePaused=true;
			//Play the Sound Effect
       	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Pause);
			MediaPlayerStart(mp);

		 //Create dialog objects along with their properties    	 
   		final Dialog dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
   		dialog.setContentView(R.layout.gamepausedialog);   		
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		lp.dimAmount=0.5f;
		dialog.getWindow().setAttributes(lp);
    	// Back cancels this dialog and asks to quit. Answering No opens a new pause dialog while
    	// GamePaused stays true.
    	dialog.setCancelable(true);
    	if(Sound)
    		dialog.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	else
    		dialog.setVolumeControlStream(AudioManager.STREAM_RING);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			public void onCancel(DialogInterface dialog) 
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
				builder.setIcon(R.drawable.info)
				.setTitle("Quit Level !")
	               .setMessage("Are you sure you want to quit this level?")
	               .setCancelable(false)
	               .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
	               public void onClick(DialogInterface subdialog, int id) 
	               {
	            	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
						MediaPlayerStart(mp);	
						GamePaused=false;
			  	    	GameOver=true;
						
						//Finish the current activity so when user presses BACK it cannot restore the game
						finish();
			  			
						Intent intent = new Intent(Game.this, GameLevelSelect.class);
				  	startActivity(intent);
				  	overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);     	   	
	               }
	            })
	            .setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
							PauseAllGame();
							}
						});
	          AlertDialog alert = builder.create();
	          alert.show();
				}
			});
   		//Set font for text
   		TextView 
		HeaderText=(TextView)dialog.findViewById(R.id.HeaderText);
	 	HeaderText.setTypeface(tf);
		//End text creation


		 //Menu Button Code
	    ImageView MenuButton=(ImageView)dialog.findViewById(R.id.MenuButton);       
	   	MenuButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
		   		MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);	
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Game.this);
				builder.setIcon(R.drawable.info)
				.setTitle("Quit Level !")
			       .setMessage("Are you sure you want to quit this level?")
			       .setCancelable(false)		               
			       .setPositiveButton("Yes", new DialogInterface.OnClickListener(){
		               public void onClick(DialogInterface subdialog, int id) 
		               {
		            	   	MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
							MediaPlayerStart(mp);	
							// dialog here is the pause dialog from PauseAllGame, not the
							// confirmation's argument.
							dialog.dismiss();
							GamePaused=false;
				  	    	GameOver=true;
							
							//Finish the current activity so when user presses BACK it cannot restore the game
							finish();
				  			
							Intent intent = new Intent(Game.this, GameLevelSelect.class);
					  	startActivity(intent);
					  	overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);     	   	

		               }
		            })
		            .setNegativeButton("No", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {}
						});
		          AlertDialog alert = builder.create();
		          alert.show();
			}
	  });		
	        //End Menu Button Code
	  
	   		//Replay Button Code
	    ImageView ReplayButton=(ImageView)dialog.findViewById(R.id.ReplayButton);       
	   	ReplayButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
	  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Button_Select);
				MediaPlayerStart(mp);				
				dialog.dismiss();
				GamePaused=false;
	  	    	GameOver=true;
					
				//Finish the current activity so when user presses BACK it cannot restore the game
				finish();
	  			
					Intent intent = new Intent(Game.this, GameStartSplash.class);	      	    	
					intent.putExtra("Level", CurrentLevel);
	  		startActivity(intent);
	  		overridePendingTransition (android.R.anim.fade_in,android.R.anim.fade_out);
	  		}
	    });		
	        //End Replay Button Code   	
	   	
	    //Resume Button Code
	    ImageView ResumeButton=(ImageView)dialog.findViewById(R.id.ResumeButton);       
	   	ResumeButton.setOnClickListener(new View.OnClickListener() 
	   	{
	  		@Override
	  		public void onClick(View v) 
	  		{
				// Resume is the only button that clears GamePaused without ending the level.
				dialog.dismiss();
				GamePaused=false;
	  			MediaPlayer mp=MediaPlayerPrepare(Sound_Game_Resume);
				MediaPlayerStart(mp);	  						
	  		}
	    });		
	        //End Resume Button Code   		
	    	
	    	//Show the dialog
			dialog.show();  		
		 
	 }
	 
	 //Functions and Threads
	 
	 //Functions to handle audio playback
	 public MediaPlayer MediaPlayerPrepare(int AudioFile)
	 {
		 MediaPlayer mp=null;
		 try
		 {
			// Any exception is swallowed and null is returned; MediaPlayerStart's catch then
			// absorbs the null.
			mp= MediaPlayer.create(this, AudioFile);			
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{
				 @Override
				 public void onCompletion(MediaPlayer mp) 
				 {
					 // Each sound gets its own player, which frees itself when playback ends, so
					 // callers keep no reference.
					 mp.reset();
					 mp.release();
				 }
			});
		 }
		 catch (Exception e) 
		 {
		 }

		 return mp;
	 }
	 public void MediaPlayerStart(MediaPlayer mp)
	 {
		 try
	 	 {		
			 // With sound off the player is released at once instead of played, so none stays
			 // allocated.
			 if(Sound)
				 mp.start();
			 else
			 {
				 mp.reset();
				 mp.release();
			 }				
	 	 }
	 	 catch (Exception e) 
	 	 {
	 	 }		 
	 }
	 public void MediaPlayerPause(MediaPlayer mp)
	 {
		 try
	 	 {		
			 // Nothing happens when Sound is off, because MediaPlayerStart has already released
			 // the player.
			 if(Sound)
			 {
				if(Sound)
					mp.pause();
				else
				{
					mp.reset();
					mp.release();
				}					 
			 }
	 	 }
	 	 catch (Exception e) 
	 	 {
	 	 }		 
	 }
	 public void MediaPlayerStop(MediaPlayer mp)
	 {
		 try
	 	 {		
			 if(Sound)
			 {
				if(Sound)
				{
					mp.stop();
					mp.release();
				}
				else
				{
					mp.reset();
					mp.release();
				}					 
			 }
	 	 }
	 	 catch (Exception e) 
	 	 {
	 	 }		 
	 }
	 
	 //Thread Sleeper Function
	 public void ThreadSleeper(int MSeconds)
	 {		 
         try
         {
      	   // InterruptedException is swallowed, so interrupting a game thread does not stop it.
      	   // The threads end only through their GameOver and GameTime checks.
      	   Thread.sleep(MSeconds);
         } 
		 catch (Exception e) 
		 {
		 }      	 		
	 }
	 
	 //Game Timer
	 public void StartGameTimer()
	 {
	        Thread GameTimer = new Thread(new Runnable() {
	    		public void run() 
	    		{
	    	    // GameTime is read again each second, so a clock present that raises it extends
	    	    // the game.
	    	    while (GameTime>0) 
	    	    {
	    	     	ThreadSleeper(1000);    	     	
	        		// Paused time is not counted. After a pause, GameOver is checked first, so
	        		// quitting from the pause dialog ends the thread before another second is
	        		// taken.
	        		while(GamePaused)
	        			ThreadSleeper(10);      
	    	    	if(GameOver)
	    	    		return;
    				GameTime--;
    				//If Game Time is lesser than or equal to 5 then call the clock ticking sound
    				if(GameTime<=5)
    				{
    					// The tick sounds in the last five seconds.
    					MediaPlayer mp=MediaPlayerPrepare(Sound_Game_End_Score_Ticker);
    					MediaPlayerStart(mp);
    				}
	        		UpdateTimeTextView.sendMessage(UpdateTimeTextView.obtainMessage());	   
	    	    }
	    	    // This is reached only when the loop ends because GameTime ran out. Ending through
	    	    // GameOver returns earlier without sending this dialog.
	    	    if(GameTime==0)
	    	    {
	      	    	GameOver=true;
	      	    	GameOverDialog.sendMessage(GameOverDialog.obtainMessage());	
	    	    }
	        }
	    });
	    GameTimer.start();		 
	 }

	 //Presents Distributor
	 public void StartPresentsDistributor()
	 {

	    //Randomly place presents (clock, fruits or heart) on full bubbles
	        Thread PresentsDistributor = new Thread(new Runnable() {
	    		public void run() 
	    		{ 	
	    			// rows is the matrix width in pixels, and columns is its height minus one more
	    			// YStep. Random positions stay below these limits, so XStart and YStart always
	    			// fall inside StatusMatrix.
	    			int rows=StatusMatrix.length;
	    			int columns=StatusMatrix[0].length-YStep;
	    	    while (GameTime>0) 
	    	    {
	    	    	// The wait before each present is 0 to 9.999 s.
	    	    	int RandTimeSkip=(int) Math.floor(Math.random()*10000);
	    	    	ThreadSleeper(RandTimeSkip);
	        		while(GamePaused)
	        			ThreadSleeper(10);      
	    			
	    	    	if(GameOver || GameTime==0)
	    	    		return;
	    	    	
	    	    	// 0 is a clock, 1 an apple, 2 an orange, 3 a banana and 4 a heart, stored as
	    	    	// states 4 to 8.
	    	    	int RandomPresent=(int) Math.floor(Math.random()*5);
	    	    	
	    	    	while(true)
	    	    	{
	    	    		while(GamePaused)
	    	    			ThreadSleeper(10);

	    	    		if(GameOver || GameTime==0)
	    	    			return;
	    	    	 	// floor(random*rows - 1) ranges from -1 to rows-2. A -1 still maps to the
	    	    	 	// first bubble, because integer division truncates toward zero.
	    	    	 	int RandomRow= (int) Math.floor(Math.random()*rows-1);
		    	    	int RandomColumn=(int) Math.floor(Math.random()*columns-1);

		    	    	//These big decimal numbers hold a row and a column of a selected bubble
		    			BigDecimal SelectedX = new BigDecimal(RandomRow/XStep), SelectedY = new BigDecimal(RandomColumn/YStep);
		    			 // RandomRow/XStep is integer division and is already truncated before it
		    			 // reaches the BigDecimal. Example with XStep 60 and YStep 60: x 100 and y
		    			 // 130 give row 2 (even), so XStart is 60 and YStart is 120.
		    			 SelectedX = SelectedX.setScale(0, RoundingMode.DOWN);
		    			 SelectedY = SelectedY.setScale(0, RoundingMode.DOWN);
		    			 int XStart,YStart,XIndex;
		    	        	if( SelectedY.intValueExact()%2 == 1)
		    	        	{
		    	        		//Find if this bubble is a shifted bubble or unshifted 
		    	        		if(RandomRow<=XStep/2)
		    	        		{
		    	        			//Set XStart to the left of the half visible first bubble
		    	            		XStart = -XStep/2;
		    	        		}
		    	        		else
		    	        		{
		    	        			//Set XStart to the left most point of the selected shifted bubble
		    	        			SelectedX = new BigDecimal((RandomRow-XStep/2)/XStep);
		    	        			SelectedX = SelectedX.setScale(0, RoundingMode.DOWN);            		
		    	        			XStart = XStep*SelectedX.intValueExact() + XStep/2;
		    	        		}   			    	
		    	        	}
		    	        	else
		    	        	{
	    	            		//Set XStart to the left most point of the bubble
	    	        			XStart = XStep*SelectedX.intValueExact();
		    	        	}
		    	        	
		    	        	//Set YStart to the top most point of the bubble
		    	        	YStart = YStep*SelectedY.intValueExact();		    	        	
		    	        	if(XStart<0)
		    	        		XIndex=0;
		    	        	else
		    	        		XIndex=XStart;
		    				// If the cell is not a full bubble, the loop retries at once with a
		    				// new position. The pause and GameOver checks run again on every try.
		    				if(StatusMatrix[XIndex][YStart]==0)
		    				{
		    					//This is a full bubble
		    					int SoundFile; 
		    					Bitmap bitmap=null;
		    					SoundFile=Sound_Pop_Full_Bubble; 
		    					if(RandomPresent==0)
		    	    			//This will be a clock
		    	    			{
		    	    			bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.clock);		    	    			
		    	    			StatusMatrix[XIndex][YStart]=4;
		    	    			SoundFile=Sound_Present_Appear_Clock;		    	    					    	    			
		    	    			}
		    	    			//This will be a fruit
		    	    			if(RandomPresent==1)
		    	    			{
			    	    			bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.apple);		    	    		
			    	    			StatusMatrix[XIndex][YStart]=5;
			    	    			SoundFile=Sound_Present_Appear_Fruit;     		    	    					    	    			
		    	    			}
		    	    			if(RandomPresent==2)
		    	    			{
			    	    			bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.orange);
			    	    			StatusMatrix[XIndex][YStart]=6;
			    	    			SoundFile=Sound_Present_Appear_Fruit;	    	    					    	    			
		    	    			}
		    	    			if(RandomPresent==3)
		    	    			{
			    	    			bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.banana);		    	    		
			    	    			StatusMatrix[XIndex][YStart]=7;
			    	    			SoundFile=Sound_Present_Appear_Fruit;	    	    					    	    			
		    	    			}
		    	    			if(RandomPresent==4)
		    	    			{
			    	    			bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.heart);		    	    		
			    	    			StatusMatrix[XIndex][YStart]=8;
			    	    			SoundFile=Sound_Present_Appear_Heart;	    	    					    	    			
		    	    			}
		    	    			MediaPlayer mp=MediaPlayerPrepare(SoundFile);
		    	    			canvas.drawBitmap(bitmap,XStart,YStart,null);	
		    	    			MediaPlayerStart(mp);
		    	    			BubblesCanvasInvalidate.sendEmptyMessage(0);
		    	    			// This polls every 10 ms. TimeCount starts at 1, so with
		    	    			// PresentAppearanceMaximumTime 150 an untouched present lasts 149
		    	    			// polls, about 1.5 s plus scheduling delay. Paused time is not
		    	    			// counted.
		    	    			int TimeCount=1;
		    	    			//Observe the Maximum Appearance Time until the matrix status turns 0 
		    	    			while(StatusMatrix[XIndex][YStart]!=0)
		    	    			{
						    		// The loop also ends when BubbleTouched collects the present
						    		// and sets the cell back to 0.
						    		if(GamePaused)
						    		{
						    			// Only the clock's appearance sound is paused and stopped
						    			// along with its present.
						    			if(RandomPresent==0)
						    				MediaPlayerPause(mp);
						    			while(GamePaused)
						        			ThreadSleeper(10);   
						    		}

						    		//If game is over, return
						    		if(GameOver || GameTime==0)
						    		{
			    	    				if(RandomPresent==0)
		    	    						MediaPlayerStop(mp);								    			
						    			return;
						    		}

			    	    			//If timer has reached the maximum allowed time, set the present status to 0
			    	    			if(TimeCount==PresentAppearanceMaximumTime)
			    	    			{
			    	    				// An uncollected present reverts to a full bubble.
			    	    				StatusMatrix[XIndex][YStart]=0;
			    	    				bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.full);			    	    			
			    	    				canvas.drawBitmap(bitmap,XStart,YStart,null);
			    	    				BubblesCanvasInvalidate.sendEmptyMessage(0);
			    	    				break;
			    	    			}
			    	    			//Wait... 
			    	    			TimeCount++;
			    	    			ThreadSleeper(10);
		    	    			}
	    	    				if(RandomPresent==0)
    	    						MediaPlayerStop(mp);	
		    	    			
		    	    			// Only one present is placed per pass; the thread then waits for
		    	    			// the next random delay.
		    	    			break;
		    				}
	    	    	}
	    	    }
	        }
	    });
	    PresentsDistributor.start();
	 }	 

}
