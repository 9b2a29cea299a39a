import java.awt.image.RGBImageFilter;

/**
 * Filter for a tool item image. 
 * Turns white transparent and, when grayed, makes the image
 * semi-transparent.<br>
 * This filter allows us to make buttons grey on disable
 *
 * @see ToolItem
 * @see ToolButton
 */
public class ToolFilter extends RGBImageFilter {

    private int trans=0xffffffff;
    
    public ToolFilter(boolean grey) {
        // Grey keeps RGB but caps alpha at 0x66, about 40 percent opaque.
        trans=grey?0x66ffffff:0xffffffff;
    }

    public int filterRGB(int x,int y,int rgb) {
        
        // set any white transparent
        if (rgb==0xffffffff) return 0xffffff;
        // Pure opaque white was already made fully transparent.
        return rgb & trans;
    }
}
