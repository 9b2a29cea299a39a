import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 *   The Information About program screen.
 */

class AboutCanvas extends Canvas  { 
    Image im;

    public static final String aFont = "SansSerif";

    /**
     *    Get the Information Canvas object.
     */

   public AboutCanvas() {
	im = Local.getImage("datathief.gif");
	// The unlicensed size is 54 pixels taller, leaving room for the shareware lines that paint
	// adds from y 312 on.
	if (Datathief.licensed)
	   setSize(320,338);
	else
	   setSize(320,392);
    }

    /**
     *    Draw a string centred, not using lineheight, but using width
     *    of font to center.
     */

    private void  center(Graphics g,String text,int y,int dx,int dy) {
	Dimension d = getSize();
	FontMetrics m = g.getFontMetrics();
	// Only the horizontal position is centered; for example, a 120-pixel-wide string on a 320-wide
	// canvas starts at x 100. y is the baseline as given, and dx and dy shift the result, which
	// paint uses for the title shadow.
	int x = (d.width - m.stringWidth(text)) / 2;
	g.drawString(text,x+dx,y+dy);
    }


    /**
     *   Repaint the information aboiut canvas.
     */

    public void paint(Graphics g)  {
        int y;

        g.drawImage(im,104,10,this);
        g.setFont(new Font("Serif",Font.BOLD,24));
        g.setColor(Color.gray);
 	// The gray copy is drawn first at offset (2,1) and the red one on top at (0,0), so the gray
 	// shows as a shadow.
 	center(g,"DataThief III",204,2,1);
	g.setColor(Color.red);
 	center(g,"DataThief III",204,0,0);
 	g.setColor(Color.black);
 	g.setFont(new Font(aFont,Font.PLAIN,14));
 	center(g,"Pieter Jansen",250,0,0);
	g.setFont(new Font(aFont,Font.PLAIN,11));
	center(g,"Willem de Vries",276,0,0);
	center(g,"Henk Bakker",290,0,0);
	y = 0;
	if (!Datathief.licensed) {
	   g.setFont(new Font(aFont,Font.BOLD,14));
           g.setColor(new Color(0,0,180));
	   center(g,"DataThief is shareware",312+y,0,0);
	   y += 18;
	   center(g,"Please pay the shareware fee",312+y,0,0);
	   y += 18;
	   center(g,"See http://www.graph-tool.example",312+y,0,0);
	   y += 22;
           g.setColor(Color.black);
	}
	g.setFont(new Font(aFont,Font.PLAIN,11));
	center(g,"Copyright © 2005-2008 by Pieter Jansen",312+y,0,0);
	// Although drawn last, this line is placed at 222, between the title at 204 and the first
	// credit line at 250.
	center(g,"Version 1.5 september 2008",222,0,0);
    }
}
