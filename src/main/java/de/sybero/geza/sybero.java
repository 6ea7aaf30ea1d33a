/*
 * Simulates one-dimensional cellular automata on a ring of MaxZellen cells and paints each
 * successive generation as a row of squares into a shared ARGB bitmap, from top to bottom. The
 * start methods (za_start, za_start_zufall, za_start_zeile0) seed the row and call
 * compute_generations(0). That method clears a pixel buffer, steps the row once per screen row
 * using the rule of the current zellmode, draws each step with maleQuadrat_buf and finally copies
 * the buffer into bild. za_shift scrolls the bitmap up and computes only the new bottom rows,
 * using row states saved by the previous run in zeile_shift and zeile_tmp. Rules and many settings
 * are read from static fields of MainActivity, and zell_init must run before any drawing because
 * it creates the bitmap and the pixel buffers.
 */
package de.sybero.geza;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.IntBuffer;
import java.util.Random;

/**
 * The row snapshots and bild are static, so every instance shares them, while the current row
 * zeile, the rule tables and the colour tables belong to each instance.
 */
public class sybero {

    public static final String obj_stamp = "GeZA_save_0.1";
    /**
     * Mode numbers stored in zellmode; they also index GEZA_TYPE, so the two must stay in the same
     * order.
     */
    public static final int STANDARD = 0;
    public static final int WOLFRAM = 1;
    public static final int NASCH = 2;
    public static final int TWOSTEPS = 3;
    public static final int ZHABOTINSKY = 4;
    public static final int MARGOLUS = 5;
    
    /**
     * Length of every cell row. The literal indices 3200 (the middle) and 6396 to 6399 (the wrap
     * guards) used below assume exactly this size.
     */
    public static final int MaxZellen = 80*80;
    
    public static final String[] GEZA_TYPE = {"STANDARD", "WOLFRAM","NASCH", "TWO_STEPS", "ZHABOTINSKY","BLOCK CA"};
    
    /**
     * Ten display colours indexed by cell value 0 to 9; entry 0 is the background that buffer0 is
     * filled with and that undrawn cells show.
     */
    public static final int[] STANDARD_FARBE = {Color.BLACK, Color.GREEN, Color.BLUE, Color.YELLOW, Color.RED,
        Color.WHITE,Color.CYAN,Color.GRAY,Color.MAGENTA,Color.DKGRAY};
    /**
     * Palette chosen when zellmode is NASCH, indexed by mover values 1 to MAXNASCHWERT with 0 as
     * background.
     */
    public static final int[] STANDARD_FARBE_NAS = {Color.BLACK, Color.RED, Color.MAGENTA, Color.argb(255, 255,128,0), Color.YELLOW,
        Color.argb(255, 0, 128, 0),Color.GREEN,Color.GRAY,Color.MAGENTA,Color.DKGRAY};

    /**
     * Target bitmap, created in zell_init; compute_generations writes it in one
     * copyPixelsFromBuffer call after all rows are drawn.
     */
    public static Bitmap bild;
    
    /**
     * State of the topmost drawn row; repaint_gen restarts from it, together with zeile1_mem, to
     * redraw the same picture.
     */
    public static int [] zeile1 = new int[MaxZellen];
    /**
     * Row state captured at row getShift() during a run; the next za_shift turns it into the new
     * top row.
     */
    public static int [] zeile_shift = new int[MaxZellen];
    /**
     * Generation before zeile, read by the MEM_XOR and MEM_OR variants of the WOLFRAM step.
     */
    public static int [] zeile_mem = new int[MaxZellen];
    /**
     * Holds the row that follows the bottom row while a scroll recomputes from the new top; it is
     * then put back so drawing continues below the old picture.
     */
    public static int [] zeile_tmp = new int[MaxZellen];
    public static int [] zeile1_mem = new int[MaxZellen];
    public static int [] zeile_shift_mem = new int[MaxZellen];
    public static int [] zeile_tmp_mem = new int[MaxZellen];
    
	/**
	 * Colours as chosen, indexed by cell value; buf_col holds the same colours with red and blue
	 * swapped, which is the form written into buffer.
	 */
	public int[] farbe = new int[10];
	public int[] farbe_tot = new int[10];
	public int[] farbe_wol = new int[10];
	public int[] farbe_nas = new int[10];
	public int[] buf_col = new int[10];
    /**
     * Swapped colours for ZHABOTINSKY cell values 0 to ZHABOTINSKY_MAX; set_zhabo_colbuf spreads
     * them into bufferf_zhabo.
     */
    public int[] buf_co_zhabo = new int[ZHABOTINSKY_MAX+2];
    /**
     * init_colors fills only entries 0 to 29.
     */
    public int [] co_sel = new int[9*6];                    // Liste der Farb-Auswahl-Farben

    /**
     * Palette number passed to init_zhabo_colors; 0 and any number outside 1 to 6 select the
     * red-light palette.
     */
    public static int ZhabotinskyPalette = 0;

    /**
     * Generation number of the top drawn row; a scroll adds the shift amount to it.
     */
    public int start_gen = 0;				
	public int generation = 0;			
	
	/**
	 * One of the MEM_ constants; only the WOLFRAM step reads it.
	 */
	public int mem_mode;
	public static final int MEM_WITHOUT = 0, MEM_XOR = 1, MEM_OR = 2;
	
    /**
     * Current row, advanced by compute_generations; nzeile receives each new generation and is
     * then copied back into it.
     */
    public int[] zeile  = new int[MaxZellen];
    private int[] nzeile  = new int[MaxZellen];
    /**
     * Start row kept by the za_start methods so za_start_zeile0 can replay it.
     */
    public int[] zeile0 = new int[MaxZellen];
    /**
     * Never written, so it stays all zeros; copying it is how rows are cleared.
     */
    private int[] zerobuf = new int[MaxZellen];

	//Zhabotinsky
    public static final int ZHABOTINSKY_MAX = 256;
    public static final int ZHABO_COLOR_MAX = 6;
    /**
     * One 100-pixel strip per ZHABOTINSKY value, each filled with that value's colour, so one
     * pixel row of a square is a single arraycopy; squares are at most 20 pixels wide.
     */
    public IntBuffer[] 	bufferf_zhabo = new IntBuffer[1+ZHABOTINSKY_MAX];

	public int zellmode = 0;		// STANDARD, WOLFRAM, NASCH, TWOSTEPS, ZHABOTINSKY, MARGOLUS

    /**
     * Rule table of the STANDARD mode, indexed by the weighted neighbourhood sum; negative entries
     * are the action codes set by StringToVorschrift.
     */
    public int[] regel = new int[100];
    /**
     * Eight-entry rule for WOLFRAM, indexed by 4*left + 2*centre + right; wolframregel2 replaces
     * it on even generations when MainActivity.wolf2steps is set.
     */
    public int[] wolframregel = new int[100];
    public int[] wolframregel2 = new int[100];
    public int[] twostep0_regel = new int[100];
    public int[] twostep1_regel = new int[100];
    /**
     * Added to the averaged value of an active ZHABOTINSKY cell each generation; the two levels
     * below divide the counts of active and top-valued neighbours of a resting cell.
     */
    public int ZhabotinskyStep = 5;
    public int ZhabotinskyInfektLevel = 2;
    public int ZhabotinskyKrankLevel = 1;
    /**
     * Lists the sixteen margo_rule values as hex digits.
     */
    public String margo_str = "03335CFC5F131ACF";
    /**
     * Block rule for MARGOLUS: index left + 4*right of a cell pair whose values are clamped to
     * 0..3; the result indexes MARGOFELD.
     */
    public int[] margo_rule = {
            0, 3, 3, 3,
            5, 12, 15, 12,
            5, 15, 1, 3,
            1, 10, 12, 15
    };
    /**
     * Entry t is {t % 4, t / 4}, the new left and right values of a pair.
     */
    public static int [][] MARGOFELD = {
            {0,0},{1,0},{2,0},{3,0},{0,1},{1,1},{2,1},{3,1},{0,2},{1,2},{2,2},{3,2},{0,3},{1,3},{2,3},{3,3}};

    /**
     * Upper bound of a NASCH mover value, which also caps how far ahead it looks.
     */
    public static final int MAXNASCHWERT = 6;
    
    /**
     * Base value for getShift and, in WOLFRAM, the row spacing at which rows are recorded in
     * buffer_gen.
     */
    public static int shift_gap = 3;
    
    /**
     * Set while compute_generations runs, so a call made during a run returns at once without
     * drawing.
     */
    private Boolean nextgen_running = false;
    
    /**
     * Re-seeded at the start of NASCH, TWOSTEPS and STANDARD runs, so a redraw repeats the same
     * random draws.
     */
    private Random zufall = new Random();
    /**
     * Seed for the TWOSTEPS and STANDARD runs; each start method draws a new one.
     */
    private int zufall_start = 137;
    
    /**
     * Square edge and gap in pixels, set by set_zoom; their sum is the pitch that turns cell and
     * row indices into pixel positions.
     */
    public int zellengroesse = 1;
    public int zellenabstand = 0;
    
    public static final int MAXZOOM = 7;

    /**
     * Pixel buffer of breite*hoehe ints that all drawing writes into; buffer0 holds a
     * background-only copy used to clear it.
     */
    private IntBuffer buffer;
    private IntBuffer buffer0;
    /**
     * Row gen's cell state is stored at offset gen*MaxZellen.
     */
    private int [] buffer_gen;
    
    private int breite;
    private int hoehe;
    
    private static final long serialVersionUID = 110L;
    
    /**
     * Copies each colour of buf_co_zhabo into the first 100 entries of its strip with absolute
     * puts; the strips must already be allocated by the constructor.
     */
    public void set_zhabo_colbuf()
    {
        int c,b;
        for (c=0;c<=ZHABOTINSKY_MAX;c++)
        {
            bufferf_zhabo[c].rewind();
            for (b=0;b<100;b++)
            {
                bufferf_zhabo[c].put(b,buf_co_zhabo[c]);
            }
        }
    }

    /**
     * Values 1 to 128 fade from green to blue and 129 to 256 from blue to red, all opaque; for
     * example c = 64 gives entry 65 as argb(255,0,127,128). The loop's final write to entry 256 is
     * then replaced by red.
     */
    public void Init_zhabo_colorsRedLight() {
        // Palette Zhabotinsky
        int tmp;

        int c;
        for ( c = 0; c < (ZHABOTINSKY_MAX/2); c++) {
            tmp = 255 - c * 2;
            buf_co_zhabo[1 + c ] = swap_red_blue( Color.argb( 255, 0, tmp, c * 2 ) );
            buf_co_zhabo[1 + c + (ZHABOTINSKY_MAX/2) ] = swap_red_blue( Color.argb( 255, c * 2, 0, tmp ) );
        }
        buf_co_zhabo[0] = swap_red_blue( Color.BLACK );
        buf_co_zhabo[(ZHABOTINSKY_MAX)] = swap_red_blue( Color.RED );
        set_zhabo_colbuf();
    }
    /**
     * First half fades from cyan to blue, second half from blue (c = 0) to argb(255,127,0,128) (c
     * = 127); entry 256 becomes yellow.
     */
    public void Init_zhabo_colorsBlue() {
        // Palette Zhabotinsky
        int c;

        for (c=0;c<(ZHABOTINSKY_MAX/2);c++)
        {

            buf_co_zhabo[1+c]=swap_red_blue( Color.argb(255,0,255-(c*2),255));
            buf_co_zhabo[1+c+(ZHABOTINSKY_MAX/2)]=swap_red_blue( Color.argb(255,c,0,255-c));
        }
        buf_co_zhabo[0]=swap_red_blue( Color.BLACK);
        buf_co_zhabo[(ZHABOTINSKY_MAX)]=swap_red_blue( Color.YELLOW);
        set_zhabo_colbuf();
    }
    /**
     * Same fades as the red-light palette, but with alpha 64, including the resting colour at
     * entry 0.
     */
    public void Init_zhabo_colorsRed() {
        // Palette Zhabotinsky
        int tmp;

        int c;
        for ( c = 0; c < (ZHABOTINSKY_MAX/2); c++) {
            tmp = 255 - c * 2;
            buf_co_zhabo[1 + c ] = swap_red_blue( Color.argb( 64, 0, tmp, c * 2 ) );
            buf_co_zhabo[1 + c + (ZHABOTINSKY_MAX/2) ] = swap_red_blue( Color.argb( 64, c * 2, 0, tmp ) );
        }
        buf_co_zhabo[0] = swap_red_blue( Color.argb( 64, 0, 0, 0 ) );
        buf_co_zhabo[(ZHABOTINSKY_MAX)] = swap_red_blue( Color.RED );
        set_zhabo_colbuf();
    }
    /**
     * Writes entries 1 to 256 as half-transparent greys of level c; entry 256 is then overwritten
     * with white.
     */
    public void Init_zhabo_colorsGray() {
        // Palette Zhabotinsky
        int c;
        for ( c = 0; c < (ZHABOTINSKY_MAX); c++) {
            buf_co_zhabo[1 + c ] = swap_red_blue( Color.argb( 128, c, c, c ) );
        }
        buf_co_zhabo[0] = swap_red_blue( Color.BLACK );
        buf_co_zhabo[(ZHABOTINSKY_MAX)] = swap_red_blue( Color.WHITE );
        set_zhabo_colbuf();
    }
    /**
     * Entries 1 to 256 run from green to red as c grows; resting cells show blue.
     */
    public void Init_zhabo_colorsGreen() {
        // Palette Zhabotinsky
        int c;
        for ( c = 0; c < (ZHABOTINSKY_MAX); c++) {
            buf_co_zhabo[1 + c ] = swap_red_blue( Color.argb( 255, c, 255-c, 0 ) );
        }
        buf_co_zhabo[0] = swap_red_blue( Color.BLUE );
        buf_co_zhabo[(ZHABOTINSKY_MAX)] = swap_red_blue( Color.RED );
        set_zhabo_colbuf();
    }
    /**
     * Entries 1 to 256 run from yellow to red; resting cells show blue.
     */
    public void Init_zhabo_colorsYellow() {
        // Palette Zhabotinsky
        int c;
        for ( c = 0; c < (ZHABOTINSKY_MAX); c++) {
            buf_co_zhabo[1 + c ] = swap_red_blue( Color.argb( 255, 255, 255-c, 0 ) );
        }
        buf_co_zhabo[0] = swap_red_blue( Color.BLUE );
        buf_co_zhabo[(ZHABOTINSKY_MAX)] = swap_red_blue( Color.RED );
        set_zhabo_colbuf();
    }
    /**
     * Everything is black except value 1 and the top value, so only newly activated cells and
     * cells at the maximum stand out.
     */
    public void Init_zhabo_colorsOutLine() {
        // Palette Zhabotinsky
        int c;
        for ( c = 0; c < (ZHABOTINSKY_MAX); c++) {
            buf_co_zhabo[1 + c ] = swap_red_blue( Color.BLACK );
        }
        buf_co_zhabo[0] = swap_red_blue( Color.BLACK );
        buf_co_zhabo[1] = swap_red_blue( Color.WHITE );
        buf_co_zhabo[(ZHABOTINSKY_MAX)] = swap_red_blue( Color.WHITE );
        set_zhabo_colbuf();
    }

    /**
     * Switching a palette rebuilds the strips right away, so the next compute_generations paints
     * with it.
     */
    public void init_zhabo_colors(int Palette) {
        switch (Palette) {
            case 1:
                Init_zhabo_colorsGreen();
                break;
            case 2:
                Init_zhabo_colorsYellow();
                break;
            case 3:
                Init_zhabo_colorsBlue();
                break;
            case 4:
                Init_zhabo_colorsRed();
                break;
            case 5:
                Init_zhabo_colorsGray();
                break;
            case 6:
                Init_zhabo_colorsOutLine();
                break;
            case 0:
            default:
                Init_zhabo_colorsRedLight();
                break;
        }
    }

    /**
     * Resets the three ten-colour tables to their defaults, chooses farbe by zellmode, and derives
     * buf_col from it; the WOLFRAM copy is currently the same as the standard one. It then builds
     * the colour-selection table and the ZHABOTINSKY palette.
     */
    public void init_colors()
    {
    	for (int c=0; c<10; c++)
    	{
            farbe_tot[c] = STANDARD_FARBE[c];
            farbe_wol[c] = STANDARD_FARBE[c];
            farbe_nas[c] = STANDARD_FARBE_NAS[c];
            switch (zellmode)
            {
                case NASCH:
                    farbe[c] = farbe_nas[c];
                    break;
                case WOLFRAM:
                    farbe[c] = farbe_wol[c];
                    break;
                case TWOSTEPS:
                case ZHABOTINSKY:
                case STANDARD:
                default:
                    farbe[c] = STANDARD_FARBE[c];
                    break;
                }
    		// Stored with red and blue swapped because buf_col values go straight into buffer.
    		buf_col[c]=swap_red_blue(farbe[c]);
    		
    	}
        // Palette Farb-Auswahl-Feld, RGB: 0,128,255
        int c0,c1,c2;
        // Three levels per channel give 27 opaque colours at index 9*r + 3*g + b of the level
        // indices; for example levels (1,0,2) land at index 11 as argb(255,128,0,255).
        int[] Farbe016 = {0,128,255};
        int c3=0;
        for (c0=0; c0<3; c0++)
            for (c1=0; c1<3; c1++)
                for (c2=0; c2<3; c2++)
                {
                    co_sel[c3] = Color.argb( 255, Farbe016[c0], Farbe016[c1], Farbe016[c2] );
                    c3++;	
                }
        // Weitere Rasterfarben
        co_sel[9+6] = Color.argb( 128, 0, 192, 0 );
        co_sel[9+7] = Color.argb( 128, 0, 192, 96 );
        co_sel[9+8] = Color.argb( 128, 0,  192, 192 );
        // Selektierte Farbe
        co_sel[c3] = Color.argb( 128, 192, 192, 192 );
        // Hintergrund Auswahlfarben
        co_sel[c3+1] = Color.argb( 128, 128, 128, 128 );
        // Rand Auswahlfarben
        co_sel[c3+2] =  Color.DKGRAY; 
        
        // Must run after the constructor has allocated bufferf_zhabo, since it writes into those
        // strips.
        init_zhabo_colors( ZhabotinskyPalette );
    }
    
    public sybero()
    {
    	// The strips must exist before init_colors, which ends by filling them.
    	for (int c = 0;c<(ZHABOTINSKY_MAX+1);c++) bufferf_zhabo[c] = IntBuffer.allocate(100);    
    	init_colors();
    	
    }
    
    /**
     * Sizes all buffers to a breite by hoehe pixel area and draws a first picture, because
     * set_zoom ends in repaint_gen, which runs compute_generations(0); the mode and zoom come from
     * MainActivity's statics.
     */
    public void zell_init( int breite_, int hoehe_, String regel0 )
    { 
        breite = breite_;
        hoehe = hoehe_;
        bild = Bitmap.createBitmap(breite,hoehe, Bitmap.Config.ARGB_8888);
        bild.setHasAlpha( true );
        // Background colour in the swapped form used inside the pixel buffers.
        int cbuf = swap_red_blue(farbe[0]);
        buffer = IntBuffer.allocate( breite * hoehe );
        buffer0 = IntBuffer.allocate( breite * hoehe );
        // One MaxZellen slot for each pixel row, which covers the most rows a run can draw, at
        // pitch 1.
        buffer_gen = new int [ MaxZellen * hoehe];
        for (int i = 0;i< (breite * hoehe);i++)
        {
            buffer0.put(i,cbuf);
        }
        generation = 0;
        zellmode = MainActivity.zellmode;
        set_zoom(MainActivity.zoom);
        StringToVorschrift( regel0, regel);
    }
    
    /**
     * Zoom 1 to 5 gives squares of that many pixels with no gap, while 6 and 7 give 10 and 20
     * pixels with a 1-pixel gap. Values above 7 act as 7 and anything below 1 falls back to 1
     * pixel. For example, zoom 6 gives a pitch of 11, so a 480-pixel width shows 43 cells. It
     * always triggers a full redraw.
     */
    public void set_zoom(int z)
    {
        if (z>MAXZOOM) z=MAXZOOM;
        switch(z)
        {
            case 1: zellengroesse = 1; zellenabstand = 0; break;
            case 2: zellengroesse = 2; zellenabstand = 0; break;
            case 3: zellengroesse = 3; zellenabstand = 0; break;
            case 4: zellengroesse = 4; zellenabstand = 0; break;
            case 5: zellengroesse = 5; zellenabstand = 0; break;
            case 6: zellengroesse = 10; zellenabstand = 1; break;
            case 7: zellengroesse = 20; zellenabstand = 1; break;

            default:
                zellengroesse = 1; zellenabstand = 0;
        }
        repaint_gen();		
    }
    	
    /**
     * Turns a rule string into a table whose index is a neighbourhood sum. Digits become values 0
     * to 9, the symbols become the negative action codes handled in compute_generations, and every
     * other character is skipped without using an index. For example, "0 1+?" gives {0, 1, -2, -5,
     * 0, ...}.
     */
    public static void StringToVorschrift( String vorschrift, int [] auto_rule)
    {
        int i,j;
        // Clears the whole table first, so sums beyond the end of a short rule string give 0.
        for (i = 0; i<auto_rule.length;i++)
        {
            auto_rule[i] = 0;
        }
        j = 0;
    	// Only the first 100 characters are read; j counts accepted characters and never exceeds
    	// i, so at most 100 entries are written.
    	for (i= 0; i< vorschrift.length() && i<100; i++)
    	{
            if (
               (vorschrift.charAt(i)>='0' && vorschrift.charAt(i)<='9')
            || (vorschrift.charAt(i)=='?')
            || (vorschrift.charAt(i)=='=')
            || (vorschrift.charAt(i)=='+')
            || (vorschrift.charAt(i)=='-')
            || (vorschrift.charAt(i)=='!')
            || (vorschrift.charAt(i)=='<')
            || (vorschrift.charAt(i)=='>')
               )
            {
                switch(vorschrift.charAt(i))
                {
                    case '?': auto_rule[j]= -5; break;
                    case '=': auto_rule[j]= -1; break;
                    case '+': auto_rule[j]= -2; break;
                    case '-': auto_rule[j]= -3; break;
                    case '!': auto_rule[j]= -4; break;
                    case '<': auto_rule[j]= -6; break;
                    case '>': auto_rule[j]= -7; break;
                    default:
                        // Each digit is parsed on its own, so a string like "12" gives the two
                        // entries 1 and 2, not twelve.
                        auto_rule[j]= Integer.parseInt(vorschrift.substring(i,i+1).trim());
                        break;
                    }
                j++;
            }
    	}
    }
    
    /**
     * Splits the code into 8 bits, least significant bit first, and drops any higher bits; for
     * example 30 gives {0,1,1,1,1,0,0,0}, so neighbourhoods 1 to 4 produce a live cell.
     */
    private void SetWolframCode(int wcode)
    {
    	for (int i=0;i<8;i++)
    	{
    		wolframregel[i]		 = (wcode % 2);
    		wcode = wcode / 2;
    	}    	
    }
    
    /**
     * Same bit split as SetWolframCode, but into the table used on alternate generations.
     */
    private void SetWolframCode2(int wcode2)
    {
    	for (int i=0;i<8;i++)
    	{
            wolframregel2[i]		 = (wcode2 % 2);
            wcode2 = wcode2 / 2;
    	}    	
    }
    
    /**
     * Parses the two alternating rules of the TWOSTEPS mode from MainActivity's current rule
     * strings on every run.
     */
    private void SetTwostepsRegel()
    {
        StringToVorschrift( MainActivity.regel0, twostep0_regel);
        StringToVorschrift( MainActivity.regel1, twostep1_regel);
    }

    
    // Male Quadrat mit direktem SetPixel-Aufruf
    private void maleQuadrat( int x, int y, int groesse, int abstand, int cbuf )
    {
    	// Cell (x, y) starts at pixel (x*pitch, y*pitch) of bild; the gap pixels are not touched.
    	int x0 = x * (groesse + abstand);
    	int y0 = y * (groesse + abstand);
    	int c,d;
    	for (c = 0; c < groesse; c++ )
    		for (d = 0; d < groesse; d++ )
    		{
                bild.setPixel( x0 + c, y0 + d, cbuf );
    		}
    }
	
    /**
     * Same placement as maleQuadrat, but writes into buffer, which is row-major with breite pixels
     * per row. For example, with size 10 and gap 1, cell (3, 2) fills pixel rows 22 to 31 and
     * columns 33 to 42, while the gap keeps the background that buffer0 supplied.
     */
    private void maleQuadrat_buf( int x, int y, int groesse, int abstand, int cbuf )
    {
    	int x0 = x * (groesse + abstand);
    	int y0 = y * (groesse + abstand);
    	int c,d;
    	
        // Here cbuf is the cell value itself, 0 to ZHABOTINSKY_MAX, and picks a whole pre-filled
        // strip; one arraycopy writes each pixel row of the square.
        if (zellmode == ZHABOTINSKY)
        {
            for (c = 0; c < groesse; c++ )
        	{
                System.arraycopy( bufferf_zhabo[cbuf].array(), 0, buffer.array(), (breite *(y0+c)) + x0, groesse );
        	}
        }
        else
        {
            // Here cbuf indexes buf_col, so the cell value must lie in 0 to 9.
            for (c = 0; c < groesse; c++ )
                    for (d = 0; d < groesse; d++ )
                    {
                            buffer.put( (breite * (y0+c)) + x0+d, buf_col[cbuf]);
                    }
        }
    }

    // verschiebe den Buffer um "gen" nach oben
    private void shift_buffer(int gen)
    {
        // Number of pixels in gen cell rows; for example, width 480, pitch 1 and gen 3 give 1440,
        // which drops the top three pixel rows.
        int gen_pixel = gen * breite * (zellengroesse + zellenabstand);
        // shift "unten" , schneller als SetPixels/GetPixels
        buffer.rewind();
        bild.copyPixelsToBuffer( buffer );
        // The last gen_pixel entries keep their old pixels; compute_generations with the same
        // shift redraws exactly those bottom rows afterwards.
        System.arraycopy( buffer.array(), gen_pixel, buffer.array(), 0, buffer.array().length - gen_pixel );
        buffer.rewind();
        bild.copyPixelsFromBuffer( buffer );
        buffer.rewind();
    }
    
    /**
     * Draws one screen of generations, one cell row per pitch of height. With 0 it clears the
     * picture and draws from the saved top row. With n > 0 it assumes the bitmap was already moved
     * up n rows: it restarts from the row that shift_buffer moved to the top, steps silently to
     * find the next scroll point, then restores the saved continuation and draws only the last n
     * rows. Each mode differs only in its per-cell step; the rows saved at gen == shift enable the
     * next scroll.
     */
    private void compute_generations( int start_generation )
    {
        // Index of the leftmost visible cell, so that the visible window is centred on the row's
        // middle and offset by MainActivity.x_shift; for example, width 480 at pitch 1 gives 3200
        // - 240 = 2960 when x_shift is 0.
        int startPos = (MaxZellen/2) - ((breite/2)/(zellengroesse + zellenabstand)) + MainActivity.x_shift;
    	 int c;
    	
    	// Leaving without resetting the flag is correct here, because the run that set it clears
    	// it at the end.
    	if (nextgen_running) return;
        nextgen_running = true;
        int maxzufall = MainActivity.maxzufall;
        int shift = getShift();
        // Werte des Buffers setzen
        for (c=0;c<10;c++)
        {
            // Refreshed on every run so colour edits in farbe take effect at once.
            buf_col[c] = swap_red_blue( farbe[c] );
        }
    
        // A full redraw starts from a background-only buffer; the snapshot rows let repaint_gen
        // reproduce this exact picture later.
        if (start_generation==0)
        {
            // The first pixel serves as a probe: if the background colour changed since buffer0
            // was filled, the whole buffer is refilled.
            if (buffer0.get( 0 )!=buf_col[0])
            {
                for (c = 0;c<(breite * hoehe);c++)
                {
                    buffer0.put(c,buf_col[0]);
                }
            }
            buffer0.rewind();
            buffer.rewind();
            buffer.put(buffer0);
            start_gen = generation;
            System.arraycopy( zeile, 0, zeile1, 0, zeile1.length );
            System.arraycopy( zeile_mem, 0, zeile1_mem, 0, zeile1_mem.length);
        }
        else
        {
            // Scroll: the top row's generation moves down by the shift. The continuation row is
            // parked in zeile_tmp, and the row saved at the previous scroll point becomes both the
            // start and the new top snapshot.
            generation = start_gen +=	start_generation;
            System.arraycopy( zeile, 0, zeile_tmp, 0, zeile_tmp.length );
            System.arraycopy( zeile_mem, 0, zeile_tmp_mem, 0, zeile_tmp_mem.length);
            System.arraycopy( zeile_shift, 0, zeile, 0, zeile.length );
            System.arraycopy( zeile_shift_mem, 0, zeile_mem, 0, zeile_mem.length);
            System.arraycopy( zeile_shift, 0, zeile1, 0, zeile1.length );
            System.arraycopy( zeile_shift_mem, 0, zeile1_mem, 0, zeile1_mem.length);
        }
        switch (zellmode)
        {
            // Row count rounded down to even, which affects only the rows below an odd last row.
            case WOLFRAM:
                SetWolframCode( MainActivity.wolframcode );
                SetWolframCode2( MainActivity.wolframcode2 );
                int maxGens = hoehe/(zellengroesse + zellenabstand);
                if ((maxGens%2)==1) maxGens--;
                for (int gen = 0; gen < maxGens ;gen++)
                {
                    // Saves the state of row shift, which the next za_shift turns into the top
                    // row.
                    if (gen==shift)
                    {
                        System.arraycopy( zeile, 0, zeile_shift, 0, zeile_shift.length );
                        System.arraycopy( zeile_mem, 0, zeile_shift_mem, 0, zeile_shift_mem.length  );
                    }
                    // When scrolling, the state reached here is the next scroll point; the loop
                    // then jumps to the last start_generation rows and continues from the parked
                    // row, so the rows in between are neither computed nor drawn.
                    if (start_generation>0 && gen==start_generation)
                    {
                        System.arraycopy( zeile, 0, zeile_shift, 0, zeile_shift.length );
                        System.arraycopy( zeile_mem, 0, zeile_shift_mem, 0, zeile_shift_mem.length  );
                        System.arraycopy( zeile_tmp, 0, zeile, 0, zeile.length );
                        System.arraycopy( zeile_tmp_mem, 0, zeile_mem, 0, zeile_mem.length  );
                        gen = maxGens - start_generation;
                    }
                    for (int px=0;(px<breite/(zellengroesse + zellenabstand));px++)
                    {
                        int zel;
                        // During a scroll only the new bottom rows are painted, including zero
                        // cells, because those pixels still hold old content.
                        if (start_generation>0)
                        {
                            if (gen >= maxGens-start_generation)
                                maleQuadrat_buf(px, gen, zellengroesse, zellenabstand, zeile[startPos + px] );
                        }
                        else
                        {
                            zel = zeile[ startPos + px];
                            // On a full redraw, zero cells are skipped because the buffer already
                            // shows the background.
                            if (zel!=0) maleQuadrat_buf(px, gen, zellengroesse, zellenabstand, zel );
                        }
                    }
                    // Fills two guard cells at each end so the update loop over 2..6397 can read
                    // up to two neighbours on either side; the left guards take cells 6396 and
                    // 6397, and the right guards take those same values.
                    zeile[0]=zeile[6396];
                    zeile[1]=zeile[6397];
                    zeile[6398]=zeile[0];
                    zeile[6399]=zeile[1];
                    for (int pp = 2; pp <6398;pp++)
                    {
                        // With wolf2steps the rule alternates by generation parity, using
                        // wolframregel2 on even generations; the index assumes cells of 0 or 1.
                        if (MainActivity.wolf2steps && ((generation % 2)==0))
                        {
                        	nzeile[pp]	= wolframregel2[ (4 * zeile[pp-1]) + (2 * zeile[pp]) + zeile[pp+1] ];
                        } else 
                        {
                        	nzeile[pp]	= wolframregel[ (4 * zeile[pp-1]) + (2 * zeile[pp]) + zeile[pp+1] ];
                        }
                        // XOR and OR combine the computed cell with zeile_mem, the generation
                        // before the current one, so the new row depends on the last two rows.
                        switch (mem_mode) 
                        {
                            case MEM_XOR:
                                if (zeile_mem[pp] != nzeile[pp]) 
                                {
                                    nzeile[pp] = 1;
                                } else 
                                {
                                    nzeile[pp] = 0;
                                }
                                break;
                            case MEM_OR:
                                if ((zeile_mem[pp] == 1) || (nzeile[pp] == 1))
                                {
                                    nzeile[pp] = 1;
                                } else 
                                {
                                    nzeile[pp] = 0;
                                }
                                break;
                            case MEM_WITHOUT:
                            default:
                            break;
                        }
                    }
                    // The order matters: the outgoing row must become zeile_mem before nzeile
                    // replaces it.
                    System.arraycopy(zeile, 0, zeile_mem, 0, zeile_mem.length);
                    System.arraycopy(nzeile, 0, zeile, 0, zeile.length);
                    // Only every shift_gap-th row, counted from generation + gen, is recorded in
                    // this mode.
                    if ( ((generation+gen) % shift_gap) == 0) 
                    {
                            System.arraycopy(zeile, 0, buffer_gen, gen * MaxZellen, zeile.length );
                    }
                    generation++;
                } 
                // A single copy of the finished buffer into the bitmap after all rows are drawn.
                buffer.rewind();
                bild.copyPixelsFromBuffer( buffer );
                break;
            case NASCH:
            	// Fixed seed, so a redraw gives the same random slowdowns.
            	zufall.setSeed( 2406 );
                for (int gen = 0; gen < (hoehe / (zellengroesse + zellenabstand));gen++)
                {
                    if (gen==shift)
                    {
                        System.arraycopy(zeile, 0, zeile_shift, 0, zeile_shift.length);
                    }
                    if (start_generation>0 && gen==start_generation)
                    {
                        System.arraycopy(zeile, 0, zeile_shift, 0, zeile_shift.length);
                        System.arraycopy(zeile_tmp, 0, zeile, 0, zeile.length);
                        gen = (hoehe / (zellengroesse + zellenabstand)) - start_generation;
                    }
                    // The new row starts empty, because only cells that receive a mover are
                    // written.
                    System.arraycopy( zerobuf, 0, nzeile, 0, zeile.length);
                    for (int px=0;(px<breite/(zellengroesse + zellenabstand));px++)
                    {
                        int zel = zeile[ startPos+ px];
                        if (start_generation>0)
                        {
                            if (gen >= (hoehe / (zellengroesse + zellenabstand)) - start_generation)
                                maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zel);
                        }
                        else if (zel!=0) maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zel);
                    }
                    // Each mover with value v first grows to v+1, up to 6, then advances over
                    // empty cells of the old row, using up at most that many cells. For example,
                    // with v = 3 (grown to 4), empty cells pt+1 and pt+2, and cell pt+3 occupied,
                    // zel_length reaches 3 and the mover lands at pt+2 with value 3. A value of 1
                    // means it stays in place.
                    for (int pt=0;pt<MaxZellen;pt++)
                    {
                        int naschVal = zeile[pt];
                        if (naschVal>0)
                        {
                                if (naschVal<MAXNASCHWERT) naschVal++;
                                int zel_length=1;
                                while (zel_length<naschVal)
                                {
                                        // Indices wrap modulo MaxZellen, so the row is a closed
                                        // ring for this mode.
                                        if(zeile[(pt+zel_length) % MaxZellen]==0) zel_length++;
                                        else break;
                                }
                                // Random slowdown with a chance of NaschTroedelFaktor percent,
                                // applied only if the mover can move at all.
                                if (zel_length>1 && zufall.nextInt(100) < MainActivity.NaschTroedelFaktor ) zel_length--;
                                // The stored value equals the distance moved plus one, which is
                                // the next step's starting speed.
                                nzeile[(pt + zel_length -1) % MaxZellen ] = zel_length;
                        }
                    }
                    System.arraycopy(nzeile, 0, zeile, 0, zeile.length); // nzeile ==> zeile
                    System.arraycopy(zeile, 0, buffer_gen, gen * MaxZellen, zeile.length );
                    generation++;
                } 
                buffer.rewind();
                bild.copyPixelsFromBuffer( buffer );
                break;
            case TWOSTEPS:
                // Same seed on every run, so '?' rule entries repeat their random values on a
                // redraw.
                zufall.setSeed( zufall_start );
                SetTwostepsRegel();
                int maxtwo = hoehe/(zellengroesse + zellenabstand);
                // Row count rounded down to even so the drawn generations pair up with the two
                // alternating rules.
                if ((maxtwo%2)==1) maxtwo--;
                for (int gen = 0; gen < maxtwo;gen++)
                {
                    if (gen==shift)
                    {
                        System.arraycopy( zeile, 0, zeile_shift, 0, zeile_shift.length );
                    }
                    if (start_generation>0 && gen==start_generation)
                    {
                        System.arraycopy( zeile, 0, zeile_shift, 0, zeile_shift.length );
                        System.arraycopy( zeile_tmp, 0, zeile, 0, zeile.length );
                        gen = maxtwo - start_generation;
                    }
                    for (int px=0;(px<breite/(zellengroesse + zellenabstand));px++)
                    {
                        int zel;
                        if (start_generation>0)
                        {
                        	if (gen >= maxtwo-start_generation)
                        			maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zeile[startPos + px] );
                        } else 
                        {
                        	zel = zeile[ startPos + px];
                        	if (zel !=0) maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zel );
                        }
                    }
                    zeile[0]=zeile[6396];
                    zeile[1]=zeile[6397];
                    zeile[6398]=zeile[0];
                    zeile[6399]=zeile[1];
                    System.arraycopy( zerobuf, 0, nzeile, 0, zeile.length);
                    for (int pp = 2; pp <6398;pp++)
                    {
                        // Even generations use rule 0 with weights nb0, odd ones use rule 1 with
                        // nb1; each weight multiplies the cell at offset -2 to +2 before summing.
                        if ((generation % 2)==0)
                        {
                            nzeile[pp]	= twostep0_regel[ (MainActivity.nb0[0] * zeile[pp-2]) + (MainActivity.nb0[1] * zeile[pp-1]) + (MainActivity.nb0[2] * zeile[pp]) + (MainActivity.nb0[3] * zeile[pp+1])  + (MainActivity.nb0[4] * zeile[pp+2]) ];
                        } else
                        {
                            nzeile[pp]	= twostep1_regel[ (MainActivity.nb1[0] * zeile[pp-2]) + (MainActivity.nb1[1] * zeile[pp-1]) + (MainActivity.nb1[2] * zeile[pp]) + (MainActivity.nb1[3] * zeile[pp+1])  + (MainActivity.nb1[4] * zeile[pp+2]) ];
                        }
                        // Negative table entries are actions applied to the current cell. For
                        // example, with "01+0", a sum of 2 gives -2, so a cell of value 5 becomes
                        // 6, and value 9 wraps to 0.
                        switch (nzeile[pp]) {
                        case -4: // NOT
                            if (zeile[pp] == 0) nzeile[pp]=1;
                            else nzeile[pp]= 0;
                            break;
                        case -1: //Gleich
                            nzeile[pp] = zeile[pp];
                            break;
                        case -2: //inc
                            nzeile[pp] = (zeile[pp]+1) % 10;
                            break;
                        case -3: //dec
                            if (zeile[pp]>0) nzeile[pp] = zeile[pp]-1;
                            else nzeile[pp] = 0;
                            break;
                        // Min and Max consider only offsets whose weight in MainActivity.nb is
                        // positive, in both alternating steps; they start from 9 and from 0.
                        case -6: //Min
                            nzeile[pp] = 9;
                            for (int c2 = 0; c2 <5;c2++)
                            {
                                if (MainActivity.nb[c2]>0)
                                if (nzeile[pp]>zeile[pp-2+c2]) nzeile[pp]=zeile[pp-2+c2];
                            }
                            break;
                        case -7: //Max
                            nzeile[pp] = 0;
                            for (int c2 = 0; c2 <5;c2++)
                            {
                                if (MainActivity.nb[c2]>0)
                                if (nzeile[pp]<zeile[pp-2+c2]) nzeile[pp]=zeile[pp-2+c2];
                            }
                            break;
                        // Random value from 0 to maxzufall inclusive.
                        case -5: //Zufall
                            nzeile[pp]=zufall.nextInt(1+maxzufall);
                            break;
                        default:break;
                        }
                    }
                    System.arraycopy(nzeile, 0, zeile, 0, zeile.length); // nzeile ==> zeile
                    System.arraycopy(zeile, 0, buffer_gen, gen * MaxZellen, zeile.length );
                    generation++;
                } 
                buffer.rewind();
                bild.copyPixelsFromBuffer( buffer );
                break;
            // Pairs of neighbouring cells are replaced as blocks, and the pairing moves by one
            // cell each generation.
            case MARGOLUS:
                maxtwo = hoehe/(zellengroesse + zellenabstand);
                if ((maxtwo%2)==1) maxtwo--;
                for (int gen = 0; gen < maxtwo;gen++)
                {
                    if (gen==shift)
                    {
                        System.arraycopy( zeile, 0, zeile_shift, 0, zeile_shift.length );
                    }
                    if (start_generation>0 && gen==start_generation)
                    {
                        System.arraycopy( zeile, 0, zeile_shift, 0, zeile_shift.length );
                        System.arraycopy( zeile_tmp, 0, zeile, 0, zeile.length );
                        gen = maxtwo - start_generation;
                    }
                    for (int px=0;(px<breite/(zellengroesse + zellenabstand));px++)
                    {
                        int zel;
                        if (start_generation>0)
                        {
                            if (gen >= maxtwo-start_generation)
                                maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zeile[startPos + px] );
                        } else
                        {
                            zel = zeile[ startPos + px];
                            if (zel !=0) maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zel );
                        }
                    }
                    zeile[0]=zeile[6396];
                    zeile[1]=zeile[6397];
                    zeile[6398]=zeile[0];
                    zeile[6399]=zeile[1];
                    // Parity chooses the pairing: even generations use pairs (0,1), (2,3) and so
                    // on, odd ones use (1,2), (3,4) and so on; cells outside every pair stay 0
                    // from the cleared nzeile.
                    int repfeld=generation%2;
                    System.arraycopy( zerobuf, 0, nzeile, 0, zeile.length);
                    for (int pp = 1+repfeld; pp <6399+repfeld;pp+=2)
                    {
                        // Values above 3 are clamped in the current row itself, since the table
                        // index assumes 0 to 3.
                        if (zeile[pp-1]>3) zeile[pp-1]=3;
                        if (zeile[pp]>3) zeile[pp]=3;

                        // For example, left 2 and right 1 give index 6, margo_rule[6] = 15, and
                        // MARGOFELD[15] = {3,3}.
                        int Tausch = margo_rule[ zeile[pp-1] + (zeile[pp] * 4)  ];
                        nzeile[pp-1]=MARGOFELD[Tausch][0];
                        nzeile[pp]=MARGOFELD[Tausch][1];

                    }
                    System.arraycopy(nzeile, 0, zeile, 0, zeile.length); // nzeile ==> zeile
                    System.arraycopy(zeile, 0, buffer_gen, gen * MaxZellen, zeile.length );
                    generation++;
                }
                buffer.rewind();
                bild.copyPixelsFromBuffer( buffer );
                break;
            // Cells range from 0 (resting) to ZHABOTINSKY_MAX (top); each has eight neighbours at
            // offsets -4 to +4, excluding itself.
            case ZHABOTINSKY:
                maxtwo = hoehe/(zellengroesse + zellenabstand);
                for (int gen = 0; gen < (hoehe/(zellengroesse + zellenabstand)) ;gen++)
                {
                    if (gen==shift)
                    {
                        System.arraycopy(zeile, 0, zeile_shift, 0, zeile_shift.length);
                    }
                    if (start_generation>0 && gen==start_generation)
                    {
                        System.arraycopy(zeile, 0, zeile_shift, 0, zeile_shift.length);
                        System.arraycopy(zeile_tmp, 0, zeile, 0, zeile.length);
                        gen = maxtwo - start_generation;
                    }
                    for (int px=0;(px<breite/(zellengroesse + zellenabstand));px++)
                    {
                        if (start_generation>0)
                        {
                            if (gen >= maxtwo-start_generation)
                                maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zeile[startPos + px] );
                        } else
                        {
                            // Every cell is painted, value 0 included, because the palette's entry
                            // 0 may differ from the background.
                            maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zeile[startPos+px] );
                        }
                    }
                    zeile[0]=zeile[6396];
                    zeile[1]=zeile[6397];
                    zeile[6398]=zeile[0];
                    zeile[6399]=zeile[1];
                    int pN;
                    int pO;
                    int pW;
                    int pSO;
                    int pS;
                    int pSW;
                    int pNO;
                    int pNW;
                    int zl;
                    int summe;
                    int infected;
                    int sick;
                    System.arraycopy( zerobuf, 0, nzeile, 0, zeile.length);
                    for (int px = 2; px <6398;px++)
                    {
                        // Offsets that leave 2..6397 are wrapped by adding 6398 on the low side
                        // and subtracting 6396 on the high side; for example, px = 3 gives pN =
                        // 6397.
                        pN = px - 4; if (pN<2) pN+=(MaxZellen-2);
                        pO = px - 3; if (pO<2) pO+=(MaxZellen-2);
                        pW = px - 2; if (pW<2) pW+=(MaxZellen-2);
                        pSO= px - 1; if (pSO<2) pSO+=(MaxZellen-2);
                        pS = px + 1; if (pS>=(MaxZellen-2)) pS-=(MaxZellen-4);
                        pSW= px + 2; if (pSW>=(MaxZellen-2)) pSW-=(MaxZellen-4);
                        pNO= px + 3; if (pNO>=(MaxZellen-2)) pNO-=(MaxZellen-4);
                        pNW= px + 4; if (pNW>=(MaxZellen-2)) pNW-=(MaxZellen-4);
                        zl = zeile[px];
                        // A cell at the top value returns to rest in the next generation.
                        if (zl>=ZHABOTINSKY_MAX) nzeile[px]=0;
                        else
                        if (zl==0)
                        {
                            // A resting cell counts neighbours that are active (1 to 255) and
                            // those at the top value.
                            infected = 0;
                            if (zeile[pN] >0 && zeile[pN]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pO] >0 && zeile[pO]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pW] >0 && zeile[pW]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pSO]>0 && zeile[pSO]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pS] >0 && zeile[pS]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pSW]>0 && zeile[pSW]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pNO]>0 && zeile[pNO]<ZHABOTINSKY_MAX) infected++;
                            if (zeile[pNW]>0 && zeile[pNW]<ZHABOTINSKY_MAX) infected++;
                            sick = 0;
                            if (zeile[pN] ==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pO] ==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pW] ==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pSO]==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pS] ==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pSW]==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pNO]==ZHABOTINSKY_MAX) sick++;
                            if (zeile[pNW]==ZHABOTINSKY_MAX) sick++;
                            // Integer divisions; for example, 3 active and 1 top-valued neighbour
                            // with levels 2 and 1 give 1 + 1 = 2, while fewer active neighbours
                            // than the level add nothing.
                            nzeile[px] = (infected/ZhabotinskyInfektLevel) + (sick/ZhabotinskyKrankLevel);
                        } else
                        {
                            // Integer mean of the cell and its eight neighbours plus the step; for
                            // example, a total of 900 gives 100 + 5 = 105.
                            summe = (zeile[pN]+zeile[pO]+zeile[pW]+zeile[pSO]+zl+zeile[pS]+zeile[pSW]+zeile[pNO]+zeile[pNW])/9;
                            nzeile[px] = summe + ZhabotinskyStep;
                        }
                        // Capped so the value stays a valid palette index.
                        if (nzeile[px]>ZHABOTINSKY_MAX) nzeile[px]=ZHABOTINSKY_MAX;
                    }
                    System.arraycopy(nzeile, 0, zeile, 0, zeile.length); // nzeile ==> zeile
                    System.arraycopy(zeile, 0, buffer_gen, gen * MaxZellen, zeile.length );
                    generation++;
                }
                buffer.rewind();
                bild.copyPixelsFromBuffer( buffer );
                break;
            case STANDARD:
            default:
                // The mode's fixed per-run seed, so '?' results repeat on a redraw.
                zufall.setSeed( zufall_start );
                for (int gen = 0; gen < (hoehe/(zellengroesse + zellenabstand))  ;gen++)
                {
                    if (gen==shift)
                    {
                        System.arraycopy(zeile, 0, zeile_shift, 0, zeile_shift.length);
                    }
                    if (start_generation>0 && gen==start_generation)
                    {
                        System.arraycopy(zeile, 0, zeile_shift, 0, zeile_shift.length);
                        System.arraycopy(zeile_tmp, 0, zeile, 0, zeile.length);
                        gen=(hoehe/(zellengroesse + zellenabstand)) - start_generation;
                    }
                    for (int px=0;(px<breite/(zellengroesse + zellenabstand));px++)
                    {
                        if (start_generation>0)
                        {
                            if (gen >= (hoehe/(zellengroesse + zellenabstand)) - start_generation)
                                maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zeile[startPos + px] );
                        } else
                        {
                            int zel = zeile[startPos+px];
                            if (zel!=0) maleQuadrat_buf( px, gen, zellengroesse, zellenabstand, zel );
                        }
                    }
                    zeile[0]=zeile[6396];
                    zeile[1]=zeile[6397];
                    zeile[6398]=zeile[0];
                    zeile[6399]=zeile[1];
                    System.arraycopy( zerobuf, 0, nzeile, 0, zeile.length);
                    for (int pp = 2; pp <6398;pp++)
                    {
                        // Weights from MainActivity.nb select and scale the five cells from -2 to
                        // +2; with all weights 1 and cells 0,1,1,0,2, the index is 4.
                        nzeile[pp]	= regel[ (MainActivity.nb[0] * zeile[pp-2]) + (MainActivity.nb[1] * zeile[pp-1]) + (MainActivity.nb[2] * zeile[pp]) + (MainActivity.nb[3] * zeile[pp+1])  + (MainActivity.nb[4] * zeile[pp+2]) ];
                        switch (nzeile[pp]) {
                        case -4: // NOT
                            if (zeile[pp] == 0) nzeile[pp]=1;
                            else nzeile[pp]= 0;
                            break;
                        case -1: //Gleich
                            nzeile[pp] = zeile[pp];
                            break;
                        case -2: //inc
                            nzeile[pp] = (zeile[pp]+1) % 10;
                            break;
                        case -3: //dec
                            if (zeile[pp]>0) nzeile[pp] = zeile[pp]-1;
                            else nzeile[pp] = 0;
                            break;
                        case -6: //Min
                            nzeile[pp] = 9;
                            for (int c2 = 0; c2 <5;c2++)
                            {
                                if (MainActivity.nb[c2]>0)
                                    if (nzeile[pp]>zeile[pp-2+c2]) nzeile[pp]=zeile[pp-2+c2];
                            }
                            break;
                        case -7: //Max
                            nzeile[pp] = 0;
                            for (int c2 = 0; c2 <5;c2++)
                            {
                                if (MainActivity.nb[c2]>0)
                                    if (nzeile[pp]<zeile[pp-2+c2]) nzeile[pp]=zeile[pp-2+c2];
                            }
                            break;
                        case -5: //Zufall
                            nzeile[pp]=zufall.nextInt(1+maxzufall);
                            break;
                        default:break;
                        }
                    }
                    System.arraycopy(nzeile, 0, zeile, 0, zeile.length); // nzeile ==> zeile
                    System.arraycopy(zeile, 0, buffer_gen, gen * MaxZellen, zeile.length );
                    generation++;
                }
                buffer.rewind();
                bild.copyPixelsFromBuffer( buffer );
                break;
            }
            nextgen_running = false;
    }
    
    /**
     * Restores the top-row snapshot and redraws the whole screen from the generation number stored
     * for it.
     */
    public void repaint_gen( )
    {
    	System.arraycopy( zeile1, 0, zeile, 0, zeile.length );
        if (zellmode != ZHABOTINSKY)
            for (int c = 0; c < (zeile.length); c++)
            {
                    // Outside ZHABOTINSKY, values are reduced modulo 10 so they index the
                    // ten-colour table; for example, 137 becomes 7.
                    zeile[c]=zeile[c]%10;
            }
    	System.arraycopy( zeile1_mem, 0, zeile_mem, 0, zeile_mem.length );
    	generation = start_gen;
        compute_generations(0);
    }
        
    /**
     * Parses the rule, clears the rows and the memory row, seeds a new start row, and draws from
     * generation 0.
     */
    public void za_start (  String start_regel ) 
    {
    	StringToVorschrift( start_regel , regel );
    	
    	generation = 0;
        System.arraycopy( zerobuf, 0, zeile, 0, zeile.length );
        System.arraycopy( zerobuf, 0, zeile0, 0, zeile0.length );
        System.arraycopy( zerobuf, 0, zeile_mem, 0, zeile_mem.length );
        if (zellmode == NASCH)
        {
            // Each cell from 1 onward gets a mover with probability NaschDichte percent, with a
            // random value from 1 to MAXNASCHWERT; cell 0 stays empty.
            for (int px = 1; px<MaxZellen;px++)
            	if ( zufall.nextInt(100) < MainActivity.NaschDichte )
            		zeile[px] = 1 + zufall.nextInt(MAXNASCHWERT);	

            System.arraycopy( zeile, 0, zeile0, 0, zeile0.length );

        }
        else
        {
            // Other modes start from one live cell in the middle of the row.
            zeile[3200] = 1;
            zeile0[3200] = 1;
            // A new seed, so '?' rule entries differ from the previous run.
            zufall_start = zufall.nextInt();
        }
        
        compute_generations(0);    	
    }    

    /**
     * Like za_start, but other modes start from a random block around the middle, optionally
     * mirrored.
     */
    public void za_start_zufall(  String start_regel, Boolean sym_start)
    {
    	Random zufall_neu = new Random();
        int maxzufall = MainActivity.maxzufall;
        // Outside STANDARD and TWOSTEPS, random start cells are limited to 0 or 1.
        if (!((MainActivity.zellmode==STANDARD) || (MainActivity.zellmode==TWOSTEPS)))
        {
            maxzufall = 1;
        }
        // neue Startregeln
    	StringToVorschrift(start_regel, regel);
    	
    	int tmp;
    	
    	generation = 0;
        System.arraycopy( zerobuf, 0, zeile, 0, zeile.length );
        System.arraycopy( zerobuf, 0, zeile0, 0, zeile0.length );
        System.arraycopy( zerobuf, 0, zeile_mem, 0, zeile_mem.length );
        if (zellmode == NASCH)
        {
            for (int px = 1; px<MaxZellen;px++)
            	if ( zufall.nextInt(100) < MainActivity.NaschDichte )
            		zeile[px] = 1 + zufall.nextInt(MAXNASCHWERT);			       

            System.arraycopy( zeile, 0, zeile0, 0, zeile0.length );

            compute_generations(0);
            
        } else
        {
        	// The block spans a quarter of the visible cells on each side; for example, width 480
        	// at pitch 1 gives 120, filling cells 3081 to 3319, with the middle cell written
        	// twice.
        	for (int i = 0;i<((breite/4)/(zellengroesse + zellenabstand));i++)
        	{
        		tmp =zufall_neu.nextInt(1+maxzufall); 
        		zeile[3200-i]=tmp;
        		zeile0[3200-i]=tmp;
            	if (sym_start)
        		{
            		zeile[3200+i] = tmp;
        		} else
        		{
        			zeile[3200+i] = zufall_neu.nextInt(1+maxzufall);
        		}
        		zeile0[3200+i] = zeile[3200+i];
        		
        	}
        	zufall_start = zufall.nextInt();
            compute_generations(0);
        }
    }
    
    /**
     * Replays the saved start row with an empty memory row, but with a new seed, so '?' rules may
     * develop differently.
     */
    public void za_start_zeile0 ()
    {
    	generation = 0;
        System.arraycopy( zerobuf, 0, zeile_mem, 0, zeile_mem.length );
        System.arraycopy( zeile0, 0, zeile, 0, MaxZellen );
    	zufall_start = zufall.nextInt();    	
        compute_generations(0);
    }    

    /**
     * Rows to scroll per za_shift, from the visible row count R: above 800 gives shift_gap + 2,
     * above 300 gives +1, below 100 gives -2, and otherwise -1. With the default 3, this means 5,
     * 4, 1 or 2.
     */
    private int getShift()
    {
        int shift;
        if ( (hoehe/(zellengroesse + zellenabstand)) >800) 
        {
            shift = shift_gap + 2;                    
        } else  if ( (hoehe/(zellengroesse + zellenabstand)) >300) 
        {
            shift = shift_gap + 1;                    
        } else  if ( (hoehe/(zellengroesse + zellenabstand)) <100) 
        {
            shift = shift_gap - 2;
        } else 
        {
            if ( (hoehe/(zellengroesse + zellenabstand)) <250) 
            {
                shift = shift_gap;
            } else 
            {
                shift = shift_gap;
            }
            shift = shift - 1;	
        }
        // In TWOSTEPS with an even row count, rounds up to an even number; for example 5 becomes 6
        // and 4 stays 4.
        if ((zellmode==TWOSTEPS) && ((hoehe/(zellengroesse + zellenabstand))%2)==0)
        {
            shift++;
            shift = (shift/2)*2;
        }
        return(shift);
    }
    
    public void za_next(  )
    {	
        compute_generations(0);
    }    
    
    /**
     * Moves the bitmap up first, then computes and paints only the freed bottom rows; both steps
     * must use the same shift.
     */
    public void za_shift(  )
    {
    	int shift = getShift();
    	shift_buffer( shift );
        compute_generations(shift);
    }    
    
    // tauscht Rot- und Blau-Anteil, Alpha und Gruen bleiben
    private int swap_red_blue(int col)
    {
          // Moves bits 16–23 to 0–7 and back, keeping alpha and green; for example, 0xFF112233
          // becomes 0xFF332211, and a negative alpha term still adds correctly in two's
          // complement.
          int istar = (col>>16) & 255;
          int istbl = col & 255;
          int istrest = (col & (255<<8)) + (col & (255<<24));
          int isterg = (istbl << 16) + istar;
          istrest += isterg;
          return(istrest);
    }

}
