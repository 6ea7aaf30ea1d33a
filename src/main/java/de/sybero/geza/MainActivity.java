/*
 * Runs the main screen of a cellular-automaton viewer: an ImageView shows the shared bitmap
 * sybero.bild, and touch gestures and menu items act on the static sybero instance za or open one
 * of the settings activities. Animation is a self-reposting Handler runnable that calls
 * za.za_shift() and invalidates the view until stop_play removes it; most actions call stop_play
 * first. App settings (zoom, random limit, colours) go line by line into a private text file
 * through save() and come back through load(). Full states are serialized by save_GeZA and read
 * back by loadSyberoStream, which must read objects in exactly the written order. The static flags
 * setting_colors and new_config are set before another activity is launched and decide in
 * onRestart whether to switch mode, only repaint, or start a random configuration.
 */
package de.sybero.geza;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener{

	private static final String TAG = "MainActivity" ;
	private static final String FILENAME = TAG + ".txt";
	/**
	 * Header written first by both save() and save_GeZA; load() and loadSyberoStream compare it to
	 * reject files of another kind or format.
	 */
	public static final String GEZA_SAVE ="GeZA_save_0.1";

	public String language;

	/**
	 * Folder that GezaVerzeichnis_Check creates before the open and save activities are launched.
	 */
	public static String geza_verzeichnis=Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOCUMENTS).toString()
			+ File.separator + "/GeZA";

	/**
	 * The single static sybero instance that every method here reads and writes; being static, its
	 * state outlives a recreated activity.
	 */
	public static sybero za=new sybero();

	/**
	 * Rule strings passed to za.za_start and za.za_start_zufall; all three are also written to and
	 * restored from the state file.
	 */
	public static String regel="0310202313";
	public static String regel0="021133";
	public static String regel1="021133";


	/**
	 * Read by check_firsttime and cleared after the first automatic start in onCreate.
	 */
	public static Boolean theFirstTime=true;
	public static int zellmode=0;
	
	public static int wolframcode=30; ///Wolfram code für regel 30
	public static int wolframcode2=110; // Wolfram code für regel 110

	public static boolean wolf2steps=false; /// Option für Wolfram Regel
	public static int NaschDichte=15,NaschTroedelFaktor=10;
	public static int zoom=3;
	public static int maxzufall=5;
	/**
	 * Stored in and restored from the state file next to the rule strings.
	 */
	public static int[] nb={0, 1, 1,1,0}, nb0={0, 1, 1,0,0}, nb1={0,0,1,1,0};
	/**
	 * Set in onCreate; the height already excludes the action bar and the status bar.
	 */
	public static int scr_width =0,scr_height =0;
	/**
	 * Horizontal offset changed by short horizontal swipes in za_shift, reset to 0 whenever a new
	 * start is made, and saved in the state file.
	 */
	public static int x_shift=0;
	/**
	 * Milliseconds: horizontal swipes shorter than this shift the view, longer ones start a random
	 * configuration.
	 */
	static private final long SHIFT_TIME =500;
	/**
	 * Position and time of the last ACTION_DOWN, compared against the matching ACTION_UP in
	 * onTouch.
	 */
	private int touchX=0,touchY=0;
	private long touchtime=0;
	private static boolean killing=false;
	/**
	 * Delay in milliseconds between animation frames.
	 */
	private static int waittime=3;
	/**
	 * Guards stop_play so callbacks are only removed while the animation is marked as running.
	 */
	public static Boolean running=false;
	/**
	 * Both flags are set before another activity is opened and read and cleared in onRestart.
	 */
	public static Boolean setting_colors=false;
	public static Boolean new_config=false;
	private Menu main_menu;
	private static ImageView iv_main;
	private static final int REQUEST_EXTERNAL_STORAGE = 1;

	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	// animation stuff
	Handler timerHandler = new Handler();
	/**
	 * Each tick calls za.za_shift(), redraws, and reposts itself after waittime ms, so the loop
	 * continues on the main thread until stop_play removes the callback.
	 */
	Runnable timerRunnable = new Runnable() {

		@Override
		public void run() {
		
			za.za_shift();
			iv_main.invalidate();
			timerHandler.postDelayed(this, waittime);
		}
	};
	
// check for pressed buttons
	Handler timerHandlerExit = new Handler();
	/**
	 * When run, clears killing and schedules itself again on timerHandler three seconds later.
	 */
	Runnable timerExitRunnable = new Runnable() {

		@Override
		public void run() {
			Reset_killing();
			timerHandler.postDelayed(this, 3000);
		}

	};

	/**
	 * Set by the first back press and cleared by a delayed runnable after 2000 ms.
	 */
	boolean doubleBackToExitPressedOnce = false;
	
	private void Reset_killing(){
		killing=false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// running is static, so this cancels a loop that an earlier activity instance might still
		// have flagged as running.
		stop_play();
		setContentView(R.layout.activity_main);
		language=getResources().getConfiguration().locale.getLanguage();
		
	    TypedValue tv = new TypedValue();

		getTheme().resolveAttribute(R.attr.actionBarSize, tv, true);
		

	    
		// The action bar and status bar heights are subtracted from the display height so the
		// drawing area matches the visible image area.
		int actionBarHeight = getResources().getDimensionPixelSize(tv.resourceId );
		int statusbarHeight=getStatusBarHeight(this);
		ImageView iview = findViewById(R.id.iview);
		iv_main=iview;
		iview.setOnTouchListener(this);
		
		
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// Runs before zell_init so the stored zoom and colours are already set when the grid is
		// initialised.
		load();
		scr_width = size.x;
		scr_height = size.y-actionBarHeight-statusbarHeight;

		za.zell_init(scr_width, scr_height, regel);
		za.init_zhabo_colors(za.ZhabotinskyPalette);
		// On a first start (or when za has no usable row) a new run is started and animated;
		// otherwise the state still held in the static za is only redrawn.
		if (check_firsttime()) {
				theFirstTime = false;
				za.za_start(regel);
				start_play();
		}
		else
			za_repaint();

		if (iview != null) {
			iview.setImageBitmap(sybero.bild);
			iview.setScaleType(ImageView.ScaleType.CENTER);
		}

		// A file handed over by an intent replaces the state; if it cannot be opened, the
		// animation started above keeps running.
		try{
			if (handleIntent())
				za_repaint();
		} catch (FileNotFoundException e){
			// file could not be opened -> keep animating
			start_play();
		}

	}

	/**
	 * Returns true only when the intent carried a Uri, permission was available and the stream was
	 * handed to loadSyberoStream; openInputStream failures propagate as FileNotFoundException to
	 * onCreate.
	 */
	private boolean handleIntent() throws FileNotFoundException {
		Intent intent = getIntent();
		Uri filename = intent.getData();
		if (filename == null)
			return false;  // no intent data to handle -> do nothing
		// Without permission the request dialog is shown, so the user must open the file again
		// after granting it.
		if (!verifyStoragePermissions(this)) {
			Toast.makeText(this, "try again!", Toast.LENGTH_LONG).show();
			return false;
		}
		InputStream inputStream = getContentResolver().openInputStream(filename);
		loadSyberoStream(this, inputStream);
		return true;
	}

	@Override
    public void onPause() {
		// Stops the frame loop so it does not keep posting while the screen is not visible.
		stop_play();
		super.onPause();
    }

	@Override
	public void onResume() {
		// Settings are written both when resuming and when stopping, so the text file reflects the
		// latest zoom and colours.
		save();
		super.onResume();
	}

	@Override
	public void onStop() {
		save();
		super.onStop();
	}


	/**
	 * The first press only shows a hint; a second press within 2000 ms passes through to the
	 * default back handling and leaves the activity.
	 */
	@Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
		Toast.makeText(this, R.string.exit_quest, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;                
            }
        }, 2000);
    }
	
	/**
	 * Reading za.zeile[10] throws when the row is null or has fewer than 11 entries; that case
	 * counts as a first start regardless of theFirstTime.
	 */
	private Boolean check_firsttime() {
		int d;
		Boolean FirstTime=theFirstTime;
		try {d=za.zeile[10];} catch(Exception e) {FirstTime=true;}
		return(FirstTime);
	}
	
	/**
	 * Uses the platform dimension when it exists, otherwise 25 dp converted to pixels, e.g.
	 * density 2.0 gives ceil(50.0) = 50 px.
	 */
	public static int getStatusBarHeight(Context context) { 
		  int result = 0;
		  int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		  if (resourceId > 0) {
		    result = context.getResources().getDimensionPixelSize(resourceId);
		  } else {
			  result = (int) Math.ceil(25 * context.getResources().getDisplayMetrics().density);
		  } 
		  return result;
		}
	
	/*** Methoden für onRestart() eines Activity's ***/
	@Override
	public void onRestart(){
		super.onRestart();
		// Three return cases: new_config switches to the mode already placed in za.zellmode;
		// setting_colors only redraws; any other return applies the stored mode and starts a
		// symmetric random configuration.
		if (new_config) { // return von options (=action-bar), neue Regel gesetzt
			new_config=false;
			set_mode(za.zellmode);
			setting_colors=false;
		} else if (setting_colors) { // return von setcolors: lediglich repaint
			za_repaint();
			setting_colors=false;
		} else { //return von einem zusatz-menu ohne action: zufaellige config, start 
			set_mode(zellmode);
			za_start_zufall(true);
		}
	}
	// save app-settings info
		private void save() {

			OutputStreamWriter outputStreamWriter =null;
			FileOutputStream outputStream=null;
			try {

				// MODE_PRIVATE replaces the previous file, and any error is swallowed, so a failed
				// write may leave a partial file without notice.
				outputStream = openFileOutput(FILENAME, Context.MODE_PRIVATE);
				outputStreamWriter = new OutputStreamWriter(outputStream);
				outputStreamWriter.write(GEZA_SAVE+"\n");	
				outputStreamWriter.write(zoom+"\n");
				outputStreamWriter.write(maxzufall+"\n");
				outputStreamWriter.write(regel+"\n");
				outputStreamWriter.write(zellmode+"\n");
				for (int i=0; i<10; i++)
					outputStreamWriter.write(za.farbe[i]+"\n");	
				for (int i=0; i<10; i++)
					outputStreamWriter.write(za.farbe_tot[i]+"\n");	
				for (int i=0; i<2; i++)
					outputStreamWriter.write(za.farbe_wol[i]+"\n");	
				for (int i=0; i<7; i++)
					outputStreamWriter.write(za.farbe_nas[i]+"\n");
				outputStreamWriter.write(za.ZhabotinskyPalette+"\n");
			}
			catch (Throwable e) {
			}
			finally {
				try {if (outputStreamWriter!=null) outputStreamWriter.close(); } catch (IOException e) { }
				try {if (outputStream!=null) outputStream.close(); } catch (IOException e) { }
	        }
	        
	    }

		/**
		 * Reads the file line by line and assigns each line by its index to the field save() wrote
		 * at that position; indices 3 and 4 (regel and zellmode) have no case and are read past
		 * without being applied.
		 */
		private void load() {
	
	        StringBuilder contents = new StringBuilder();
	        FileInputStream is =null;
	        BufferedReader in=null;
	        try {
	       	
	        	 is=openFileInput(FILENAME);
	            try(InputStreamReader ir = new InputStreamReader(is); BufferedReader in2=new BufferedReader(ir)) {
					String s;
					Boolean wrong_filetype=false;
					in=in2;
					int i=0;
					// readLine runs before the flag is tested, so after a wrong header the loop
					// ends on the next iteration and no later line is applied.
					while ((s = in.readLine()) != null&&!wrong_filetype) {
						if (contents.length()>0) contents.append('\n');
						switch (i){
						case 0:
							if (!s.equals(GEZA_SAVE)) wrong_filetype=true;
							break;
						// A line that is not a number throws NumberFormatException, which the
						// outer catch absorbs; values parsed before that line are kept.
						case 1: zoom=Integer.parseInt(s); break;
						case 2: maxzufall=Integer.parseInt(s); break;
						case 5: za.farbe[0]=Integer.parseInt(s); break;
						case 6: za.farbe[1]=Integer.parseInt(s); break;
						case 7: za.farbe[2]=Integer.parseInt(s); break;
						case 8: za.farbe[3]=Integer.parseInt(s); break;
						case 9: za.farbe[4]=Integer.parseInt(s); break;
						case 10: za.farbe[5]=Integer.parseInt(s); break;
						case 11: za.farbe[6]=Integer.parseInt(s); break;
						case 12: za.farbe[7]=Integer.parseInt(s); break;
						case 13: za.farbe[8]=Integer.parseInt(s); break;
						case 14: za.farbe[9]=Integer.parseInt(s); break;
						case 15: za.farbe_tot[0]=Integer.parseInt(s); break;
						case 16: za.farbe_tot[1]=Integer.parseInt(s); break;
						case 17: za.farbe_tot[2]=Integer.parseInt(s); break;
						case 18: za.farbe_tot[3]=Integer.parseInt(s); break;
						case 19: za.farbe_tot[4]=Integer.parseInt(s); break;
						case 20: za.farbe_tot[5]=Integer.parseInt(s); break;
						case 21: za.farbe_tot[6]=Integer.parseInt(s); break;
						case 22: za.farbe_tot[7]=Integer.parseInt(s); break;
						case 23: za.farbe_tot[8]=Integer.parseInt(s); break;
						case 24: za.farbe_tot[9]=Integer.parseInt(s); break;
						case 25: za.farbe_wol[0]=Integer.parseInt(s); break;
						case 26: za.farbe_wol[1]=Integer.parseInt(s); break;
						case 27: za.farbe_nas[0]=Integer.parseInt(s); break;
						case 28: za.farbe_nas[1]=Integer.parseInt(s); break;
						case 29: za.farbe_nas[2]=Integer.parseInt(s); break;
						case 30: za.farbe_nas[3]=Integer.parseInt(s); break;
						case 31: za.farbe_nas[4]=Integer.parseInt(s); break;
						case 32: za.farbe_nas[5]=Integer.parseInt(s); break;
						case 33: za.farbe_nas[6]=Integer.parseInt(s); break;
						case 34: za.ZhabotinskyPalette=Integer.parseInt(s); break;
						}
						contents.append(s);
						i++;
					}
				}
	        }
	        catch (Throwable e) {
	       	 
	        }
	        finally {
	        		// Both streams are closed again here in case the try-with-resources block was
	        		// never reached; closing an already closed stream is harmless.
	        		try {if (in!=null) in.close(); } catch (IOException e) { }
	        		try {if (is!=null) is.close(); } catch (IOException e) { }
	        }
	        
		}
	
	/**
	 * Every start or step method stops playback first so the timer does not advance the state
	 * while it is being reset or redrawn.
	 */
	public void za_start(){
		stop_play();
		x_shift=0;
		za.za_start(regel);
		iv_main.invalidate();
	}
	
	/**
	 * Restarts from the stored first row instead of computing a new start from the rule string.
	 */
	public void za_start_zeile0(){
		stop_play();
		x_shift=0;
		za.za_start_zeile0();
		iv_main.invalidate();
	}
	
	public void za_next(){
		stop_play();
		za.za_next();
		iv_main.invalidate();
	}
	
	public void za_repaint(){
		stop_play();
		
		za.repaint_gen();
		iv_main.invalidate();
	}
	
	/**
	 * The first frame runs 5 ms after starting; later frames follow every waittime ms.
	 */
	private void start_play(){	
		running=true;
		timerHandler.postDelayed(timerRunnable,5);
	}
	
	private void stop_play(){	
		if (running) {
			running=false;
			timerHandler.removeCallbacks(timerRunnable);}
	}
	
	/**
	 * In Nasch mode the animation is refused with a message and the playing state stays as it was.
	 */
	private void toggle_animation(){
		if (za.zellmode==sybero.NASCH) {
			Toast.makeText(this, R.string.no_animation, Toast.LENGTH_LONG).show();
			return;
		}
		if (running)	stop_play();
		else start_play();
	}
	
	/**
	 * Copies the colour set of the chosen mode into za.farbe, marks the matching menu item, keeps
	 * the static zellmode in step with za.zellmode and redraws; main_menu must already exist, so
	 * this only works after onCreateOptionsMenu.
	 */
	public void set_mode(int mode){
		ImageView iview=findViewById(R.id.iview);
		za.zellmode=mode;
		for (int i=0; i<10; i++)
			if (za.zellmode==sybero.NASCH) za.farbe[i]=za.farbe_nas[i];
			else if (za.zellmode==sybero.WOLFRAM) za.farbe[i]=za.farbe_wol[i];
			else
				za.farbe[i]=za.farbe_tot[i];
		MenuItem item;
		switch (mode){
		case sybero.WOLFRAM: item=main_menu.findItem(R.id.menu_wolfram); break;
		case sybero.NASCH: item=main_menu.findItem(R.id.menu_nasch); break;
		case sybero.TWOSTEPS: item=main_menu.findItem(R.id.menu_twostep); break;
		case sybero.ZHABOTINSKY: item=main_menu.findItem(R.id.menu_zhabotinsky); break;
		case sybero.MARGOLUS: item=main_menu.findItem(R.id.menu_margolus); break;
		default: item=main_menu.findItem(R.id.menu_standard); break;
		}
		item.setChecked(true);
		zellmode=mode;
		za_repaint();	
		iview.invalidate();	
	}
	//TODO: check for memory if zoom is too high -> could be saved
	public void set_zoom(int newzoom){
		if (newzoom>sybero.MAXZOOM) {Toast.makeText(this, R.string.min_zoom_reached, Toast.LENGTH_SHORT).show(); return;}
		if (newzoom<1) {Toast.makeText(this, R.string.max_zoom_reached, Toast.LENGTH_SHORT).show(); return;}
		zoom=newzoom;
		ImageView iview=findViewById(R.id.iview);
		za.set_zoom(newzoom);
		iview.invalidate();	
	}
	
	private void show_gen12(){
	}
	
	/**
	 * sym_start is passed through unchanged: onTouch uses true for long swipes to the left, false
	 * for long swipes to the right.
	 */
	public void za_start_zufall(Boolean sym_start){
		ImageView iview=findViewById(R.id.iview);
		x_shift=0;
		za.za_start_zufall(regel,sym_start);
		iview.invalidate();	
	}
	
	/**
	 * Moves the view by half the screen width measured in cells and clamps it between
	 * scr_width/2-3198 and 3200-scr_width/2-2; with scr_width 1080 and a cell step of 3 that is
	 * 540/3 = 180 per swipe within -2658 to 2658.
	 */
	public void za_shift(Boolean left) {
		if (left) {
			// Already at the limit: only a message is shown and no redraw happens.
			if (x_shift<=scr_width/2-3198) {Toast.makeText(this, "linker Rand erreicht!", Toast.LENGTH_SHORT).show(); return;}
			x_shift -=scr_width/2/(za.zellenabstand+za.zellengroesse);
			if (x_shift<scr_width/2-3198) x_shift =scr_width/2-3198;

		}
		else
		{
			if (x_shift>=3200-scr_width/2-2) {Toast.makeText(this, "rechter Rand erreicht!", Toast.LENGTH_SHORT).show(); return;}
			x_shift +=scr_width/2/(za.zellenabstand+za.zellengroesse);
			if (x_shift>3200-scr_width/2-2) x_shift=3200-scr_width/2-2; 
		}
		za_repaint();
	}
	
	/**
	 * setting_colors false makes onRestart treat the return as either a new configuration
	 * (new_config) or a request for a random start.
	 */
	private void zu_Einstellungen(){
		setting_colors=false;
		
			Intent intent = new Intent(this, EinstellungenActivity.class);
			startActivity(intent);
	}
	/**
	 * setting_colors true makes onRestart only redraw when this activity comes back.
	 */
	private void zu_setColors() {
		setting_colors=true;
		
		Intent intent = new Intent(this, SetColorsActivity.class);
		startActivity(intent);
	}
	
	private void zu_setZhaboColors() {
		setting_colors=true;
		
		Intent intent = new Intent(this, ZhaboColorsActivity.class);
		startActivity(intent);
	}

	
	private void zu_Beispiele() {
		setting_colors=true;
		
		Intent intent = new Intent(this, BeispieleActivity.class);
		startActivity(intent);
	}
	
	private void zu_WolframEinstellungen(){
		setting_colors=false;
		
			Intent intent = new Intent(this, WolframOptionsActivity.class);
			startActivity(intent);
	}
	
	private void zu_TwoStepsEinstellungen(){
		setting_colors=false;
		
		Intent intent = new Intent(this, TwoStepsActivity.class);
		startActivity(intent);
}
	private void zu_ZhabotinskyEinstellungen(){
		setting_colors=false;
		
		Intent intent = new Intent(this, ZhaboOptionsActivity.class);
		startActivity(intent);
}
	
	private void zu_MargolusEinstellungen(){
		setting_colors=false;

		Intent intent = new Intent(this, MargolusOptionsActivity.class);
		startActivity(intent);
	}

	private void zu_NaschEinstellungen(){
		setting_colors=false;
		
			Intent intent = new Intent(this, NaschOptionsActivity.class);
			startActivity(intent);
	}
	
	private void zu_SetWallpaper(){
		setting_colors=true;
		
			Intent intent = new Intent(this, SetWallpaperActivity.class);
			startActivity(intent);
	}
	
	/**
	 * Reads all objects into a fresh sybero first and copies them into za only after the header
	 * matched and every object was read; the static fields regel, regel0, regel1, wolframcode,
	 * wolframcode2, wolf2steps, the Nasch values, nb arrays, x_shift and sybero.zeile1 are
	 * assigned directly while reading, so an error midway can leave them changed.
	 */
	public static boolean loadSyberoStream(Activity activity, InputStream is) {
		if (is == null) return false;
		sybero za2=new sybero();   
    	
    	BitmapFactory.Options options=new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
              
        try { 
        	
        	ObjectInputStream ois= ReadFileActivity.open_object_stream(is);
        	String save_version=(String)ois.readObject();
        	if (save_version.equals(GEZA_SAVE)) {
	        	// The preview image is decoded and the result is not kept; this step only serves
	        	// to read past it.
	        	BitmapFactory.decodeStream (ois, null, options);	
	        	// The read order from here on must match the write order in save_GeZA object by
	        	// object, otherwise the casts fail.
	        	regel=(String) ois.readObject();
	        	regel0=(String) ois.readObject();
	        	regel1=(String) ois.readObject();
	        	wolframcode=(int) ois.readObject();
	        	wolframcode2=(int) ois.readObject();
	        	wolf2steps=(Boolean) ois.readObject();
	        	NaschDichte=(int) ois.readObject();
	        	NaschTroedelFaktor=(int) ois.readObject();
	        	nb =(int[]) ois.readObject();
	        	nb0 =(int[]) ois.readObject();
	        	nb1 =(int[]) ois.readObject();
	        	x_shift=(int) ois.readObject();
	        	za2.zeile=(int[]) ois.readObject();
	        	sybero.zeile1 =(int[]) ois.readObject();
	        	za2.zeile0 =(int[]) ois.readObject();
	        	za2.zellmode =(int) ois.readObject();
	        	za2.mem_mode = (int) ois.readObject();
	        	za2.start_gen =(int) ois.readObject();
	        	za2.generation =(int) ois.readObject();
	          	za2.regel = (int[]) ois.readObject();
	       		za2.wolframregel = (int[]) ois.readObject();
	       		za2.wolframregel2 = (int[]) ois.readObject();
	       		za2.twostep0_regel = (int[]) ois.readObject();
	        	za2.twostep1_regel = (int[]) ois.readObject();
	        	za2.margo_str=(String) ois.readObject();
	 	       	za2.margo_rule = (int[]) ois.readObject();
	 	       	za2.ZhabotinskyStep=(int) ois.readObject();
	 	     	za2.ZhabotinskyInfektLevel=(int) ois.readObject();
	 	     	za2.ZhabotinskyKrankLevel=(int) ois.readObject();
			    za2.ZhabotinskyPalette=(int) ois.readObject();
	        	za2.farbe = (int[]) ois.readObject();
	        	za2.farbe_tot =(int[]) ois.readObject();
	        	za2.farbe_wol =(int[]) ois.readObject();
	        	za2.farbe_nas =(int[]) ois.readObject();
	        	ois.close();
	        	za.zeile=za2.zeile;
	        	za.zeile0=za2.zeile0;
	        	za.zellmode=za2.zellmode;
	        	zellmode=za2.zellmode;
	        	za.mem_mode = za2.mem_mode;
	        	za.start_gen =za2.start_gen;
	        	za.generation =za2.generation;
	           	za.regel = za2.regel;
	        	za.wolframregel = za2.wolframregel;
	        	za.wolframregel2 = za2.wolframregel2;
	        	za.twostep0_regel = za2.twostep0_regel;
	        	za.twostep1_regel = za2.twostep1_regel;
	        	za.margo_str=za2.margo_str;
	        	za.margo_rule = za2.margo_rule;
	        	// Zhabotinsky values and palette are only taken over when the loaded mode is
	        	// Zhabotinsky, and the colour table is rebuilt from the new palette.
	        	if (za.zellmode==sybero.ZHABOTINSKY) { //Zhabotinsky
	        		za.ZhabotinskyStep=za2.ZhabotinskyStep;
	        		za.ZhabotinskyInfektLevel=za2.ZhabotinskyInfektLevel;
	        		za.ZhabotinskyKrankLevel=za2.ZhabotinskyKrankLevel;
	        		za.ZhabotinskyPalette=za2.ZhabotinskyPalette;
			   	    za.init_zhabo_colors(za.ZhabotinskyPalette);
	        	}
				za.farbe = za2.farbe;
				// Each mode-specific colour array is only taken over for the mode that uses it, so
				// the stored colours of other modes stay as they were.
				if (za.zellmode==sybero.STANDARD||za.zellmode==sybero.TWOSTEPS) za.farbe_tot = za2.farbe_tot; //standard , 2step
				if (za.zellmode==sybero.WOLFRAM) za.farbe_wol = za2.farbe_wol; //wolf
				if (za.zellmode==sybero.NASCH) za.farbe_nas = za2.farbe_nas; //Nasch
				return true;
        	}
        	else {ois.close(); Toast.makeText(activity, "wrong type of file"+save_version+ " <> "+ GEZA_SAVE, Toast.LENGTH_LONG).show(); return false;}
        } catch (FileNotFoundException iO) {
        	Toast.makeText(activity, "file not found!", Toast.LENGTH_LONG).show();
        	 return false;
        } catch (IOException iO) {
        	Toast.makeText(activity, "exception: "+ iO.getMessage(), Toast.LENGTH_LONG).show();
        	 return false;
        } catch (ClassNotFoundException e ) {
        	Toast.makeText(activity, "error on loading! "+ e.getMessage(), Toast.LENGTH_LONG).show();
        	 return false;
        } finally {
        	// Runs on every exit path, including a successful return, so the caller's stream is
        	// always closed here.
        	try { is.close(); } catch (IOException e) {}
        }
    }

	
	/**
	 * Needs both storage permission and the folder; if either fails, no file activity is started.
	 */
	private void zu_openSybeRo(){
		if (!verifyStoragePermissions(this))
			{Toast.makeText(this, R.string.perm_write, Toast.LENGTH_LONG).show();return;}
		if (!GezaVerzeichnis_Check())
			return;
		setting_colors=true;
		Intent intent = new Intent(this, ReadFileActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Creates the folder with any missing parents and reports the outcome; an existing folder
	 * returns true without a message.
	 */
	private Boolean GezaVerzeichnis_Check() {
		File dir = new File(geza_verzeichnis);
        Boolean success;
        if (!dir.exists())
        {
            success = dir.mkdirs();
            Toast.makeText(this,(success?getString(R.string.dir_made)+geza_verzeichnis:"creating "+geza_verzeichnis+"failed!"), Toast.LENGTH_LONG).show();
            return(success);
        } else return(true);
	}

	/**
	 * From Android 13 on it returns true without evaluating the checked result; below that it asks
	 * for both storage permissions and returns false, since the answer only arrives later and the
	 * caller must try again.
	 */
	public static Boolean verifyStoragePermissions(Activity activity) {
		// Check if we have write permission
		int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
			return true;
		}
		if (permission != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					activity,
					PERMISSIONS_STORAGE,
					REQUEST_EXTERNAL_STORAGE
			);
			return false;
		} else return true;
	}

	
	/**
	 * Writes the current sybero.bild as PNG; the quality value is ignored by the lossless PNG
	 * format.
	 */
	public static Boolean save_PNG(Activity activity, String savefilename) {
		FileOutputStream outstream;
		try {
			outstream = new FileOutputStream(savefilename);
			
			Bitmap img = sybero.bild;
			img.compress(Bitmap.CompressFormat.PNG, 100, outstream);
			outstream.flush();
			outstream.close();
			 
    	} catch (FileNotFoundException e) {
    		Toast.makeText(activity, "error opening saving file: "+e.getMessage(), Toast.LENGTH_LONG).show();
    		e.printStackTrace();
    		return false;
    	} catch (IOException e){
    		Toast.makeText(activity, "error on saving: "+e.getMessage(), Toast.LENGTH_LONG).show();
    		e.printStackTrace();
    		return false;
    	} 
		Toast.makeText(activity, "picture written to: "+savefilename, Toast.LENGTH_LONG).show();
    	return true;

	}
	/**
	 * Writes a state file: the header string, a 200x80 PNG preview, then 34 objects in fixed
	 * order; int and boolean values are boxed by writeObject and unboxed again by the casts in
	 * loadSyberoStream.
	 */
	public static Boolean save_GeZA(Activity activity, String savefilename) {
		FileOutputStream outstream = null;
		
		// The preview takes the top 80 rows, centred horizontally, e.g. a width of 1080 gives x =
		// 440 and copies columns 440 to 639.
		int x=(sybero.bild.getWidth()-200)/2;
		Bitmap img = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
		img.setHasAlpha(true); //damit man alpha-wert annehmen kann
		// preview: 200x80 cut from the horizontal middle of the picture
		for (int x1=0; x1<200; x1++)
			for (int y1=0;y1<80 ;y1++)
				img.setPixel(x1, y1, sybero.bild.getPixel(x1+x, y1));
		try {
			outstream = new FileOutputStream(savefilename);
			// The PNG bytes go straight into the object stream between the header and the first
			// rule string.
			ObjectOutputStream oos= new ObjectOutputStream (outstream);
			oos.writeObject(GEZA_SAVE);
			img.compress(Bitmap.CompressFormat.PNG, 100, oos);
			
			oos.writeObject(regel);
			oos.writeObject(regel0);
			oos.writeObject(regel1);
			oos.writeObject(wolframcode);
			oos.writeObject(wolframcode2);
			oos.writeObject(wolf2steps);
			oos.writeObject(NaschDichte);
			oos.writeObject(NaschTroedelFaktor);
			oos.writeObject(nb);
            oos.writeObject(nb0);
            oos.writeObject(nb1);
			oos.writeObject(x_shift);
			oos.writeObject(za.zeile);
        	oos.writeObject(sybero.zeile1);
            oos.writeObject(za.zeile0);
	        oos.writeObject(za.zellmode);
        	oos.writeObject(za.mem_mode);
            oos.writeObject(za.start_gen);
            oos.writeObject(za.generation);
            oos.writeObject(za.regel);
			oos.writeObject(za.wolframregel);
	       	oos.writeObject(za.wolframregel2);
	        oos.writeObject(za.twostep0_regel);
	       	oos.writeObject(za.twostep1_regel);
	       	oos.writeObject(za.margo_str);
	       	oos.writeObject(za.margo_rule);
	       	oos.writeObject(za.ZhabotinskyStep);
	     	oos.writeObject(za.ZhabotinskyInfektLevel);
	     	oos.writeObject(za.ZhabotinskyKrankLevel);
			oos.writeObject(za.ZhabotinskyPalette);
			oos.writeObject(za.farbe);
			oos.writeObject(za.farbe_tot);
			oos.writeObject(za.farbe_wol);
			oos.writeObject(za.farbe_nas);


			oos.flush();
			oos.close();
			  
    	} catch (FileNotFoundException e) {
    		Toast.makeText(activity, "error opening saving file: "+e.getMessage(), Toast.LENGTH_LONG).show();
    		e.printStackTrace();
    		return false;
    	} catch (IOException e){
    		Toast.makeText(activity, "error on saving: "+e.getMessage(), Toast.LENGTH_LONG).show();
    		e.printStackTrace();
    		return false;
    	} finally {
    		// outstream is closed again here, also after an exception before oos.close().
    		try { if (outstream != null) outstream.close(); } catch (IOException e) {}
    	}
    	return true;

	}
	
	/**
	 * Same checks as for opening; setting_colors true means only a redraw follows when the save
	 * screen is closed.
	 */
	public void zu_saveSybeRo() throws FileNotFoundException{
		if (!verifyStoragePermissions(this))
			{Toast.makeText(this, R.string.perm_write, Toast.LENGTH_LONG).show();return;}
		if (!GezaVerzeichnis_Check())
			return;

		setting_colors=true;
		Intent intent = new Intent(this, Write2fileActivity.class);
		startActivity(intent);
	}
	
	private void zu_manual(){
		setting_colors=true;
		// The help page to show is passed through a static field set before the activity is
		// started.
		WebsideActivity.hilfe=WebsideActivity.HELP_MANUAL;
		final Intent a=new Intent(this, WebsideActivity.class);
    	startActivity(a);
	}
	
	private void zu_credits(){
		setting_colors=true;
		
		Intent intent = new Intent(this, CreditsActivity.class);
		startActivity(intent);
	}

	/**
	 * ACTION_DOWN records position and time and must return true so the matching ACTION_UP
	 * arrives; on release the larger squared movement decides vertical or horizontal, and a
	 * movement under scr_width/10 pixels counts as a tap that toggles the animation.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int scrollDy,scrollDx;
		int width_amplifier=10;
		// Threshold in pixels for a swipe, e.g. 1080 / 10 = 108.
		int wdh=scr_width/width_amplifier;
		int action = event.getAction();
	    
	    switch (action) {
	    case (MotionEvent.ACTION_DOWN) :
	    		touchY =(int) event.getY();
	    		touchX=(int) event.getX();
	    		touchtime=System.currentTimeMillis();
	    		return(true);
	    case (MotionEvent.ACTION_UP) :
	    	{
	    		scrollDx=touchX-(int) event.getX();
	    		scrollDy=touchY-(int) event.getY();
	    		touchtime=System.currentTimeMillis()-touchtime;
	    		// Example: down at (500,800), up at (520,600) gives dx = -20 and dy = 200; 40000 >
	    		// 400 makes it vertical and 200 > 108 calls za_next.
	    		if (scrollDy*scrollDy>scrollDx*scrollDx){
	    			if (touchY-(int) event.getY()>wdh) {stop_play(); za_next();}
	    			else if (touchY-(int) event.getY()<-wdh){
	    				stop_play();
	    				// A swipe down restarts from the stored first row when start_gen is above
	    				// 0, otherwise makes a new start from regel.
	    				if (za.start_gen >0) za_start_zeile0();
	    				else za_start();
	    				}
	    			else
	    				toggle_animation();
	    		}
	    		else   		
	    			if (touchX-(int) event.getX()>wdh){
	    				stop_play();
	    				if (touchtime<SHIFT_TIME) za_shift(false);
	    				else za_start_zufall(true);
	    			}
	    			else
	    				if (touchX-(int) event.getX()<-wdh){
	    					stop_play();
	    					if (touchtime<SHIFT_TIME) za_shift(true);
	    					else za_start_zufall(false);
	    				}
	    				else toggle_animation();
	    }
	    	return(true);
	    }
	    return(false);
	}
	
	/**
	 * Keeps the menu in main_menu for set_mode and marks the item of the current mode.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		main_menu=menu;
		MenuItem item;
		switch (zellmode){
		case sybero.WOLFRAM: item=main_menu.findItem(R.id.menu_wolfram); break;
		case sybero.NASCH: item=main_menu.findItem(R.id.menu_nasch); break;
		case sybero.TWOSTEPS: item=main_menu.findItem(R.id.menu_twostep); break;
		case sybero.ZHABOTINSKY: item=main_menu.findItem(R.id.menu_zhabotinsky); break;
		case sybero.MARGOLUS: item=main_menu.findItem(R.id.menu_margolus); break;
		default: item=main_menu.findItem(R.id.menu_standard); break;
		}
		item.setChecked(true);
		return super.onCreateOptionsMenu(menu);
   }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Playback stops for every menu item, also for items handled by the superclass.
		stop_play();
		
		 switch(item.getItemId())
		    {
		        case R.id.menu_zoomin:
		            set_zoom(zoom+1);
		            return (true);
		        case R.id.menu_zoomout:
		            set_zoom(zoom-1);
		            return (true);
		       case R.id.menu_options:

		    	   // The options screen depends on the current mode; any mode not listed opens the
		    	   // standard settings.
		    	   switch (zellmode){
		    	   case sybero.WOLFRAM: zu_WolframEinstellungen(); break; //Wolfram
		    	   case sybero.NASCH: zu_NaschEinstellungen(); break; //Nasch
		    	   case sybero.TWOSTEPS: zu_TwoStepsEinstellungen(); break; //twosteps
		    	   case sybero.ZHABOTINSKY: zu_ZhabotinskyEinstellungen(); break; //Zhabotinsky
				   case sybero.MARGOLUS: zu_MargolusEinstellungen(); break; //Margolus
		    	   default: zu_Einstellungen(); break; //standard 0
		    	   }
		           return (true);
		       case R.id.menu_examples:
		           zu_Beispiele();
		           return (true);
		       case R.id.menu_wolfram:
		    	   item.setChecked(true);
		    	   set_mode(sybero.WOLFRAM);
		    	   return(true);
			   case R.id.menu_margolus:
				   item.setChecked(true);
				   set_mode(sybero.MARGOLUS);
				   return(true);
		       case R.id.menu_nasch:
		    	   item.setChecked(true);
		    	   set_mode(sybero.NASCH);
		    	   return(true);
		       case R.id.menu_twostep:
		    	   item.setChecked(true);
		    	   set_mode(sybero.TWOSTEPS);
		    	   return(true);
		       case R.id.menu_zhabotinsky:
			    	   item.setChecked(true);
			    	   set_mode(sybero.ZHABOTINSKY);
			    	   return(true);
		       case R.id.menu_standard:
		    	   item.setChecked(true);
		    	   set_mode(sybero.STANDARD);
		    	   return(true);
		       case R.id.menu_open:
		    	   zu_openSybeRo();
		    	   return(true);
		       case R.id.menu_save:
		    	   try {
		    	   zu_saveSybeRo();
		    	   }
		    	   catch (FileNotFoundException error) {
		    		   error.printStackTrace();
		    	   }
		    	   return(true);
		       // Zhabotinsky uses its own palette screen; every other mode opens the general
		       // colour screen.
		       case R.id.menu_color:
		    		if (zellmode==sybero.ZHABOTINSKY) zu_setZhaboColors();
		    	   else zu_setColors();
		    	   return(true);
		       case R.id.menu_wallpaper:
		    	   zu_SetWallpaper();
		    	   return(true);
		       case R.id.menu_manual:
		    	   zu_manual();
		    	   return true;
		       case R.id.menu_credits:
		    	   zu_credits();
		    	   return true;
		    }
		    return super.onOptionsItemSelected(item);
	
	}
	
	
}
