/*
 * A point control that, when released while enabled and active, clears active, repaints and asks
 * the canvas to show hint which.
 */
import java.awt.event.MouseEvent;

public class HintData extends PointData {

    int which;
    
    public HintData(DataCanvas canvas, int which){
        super(canvas);
        this.which = which;
    }
    public void mouseReleased(MouseEvent e){
        if (isEnabled() && active) {
            active = false;
            repaint();
            canvas.showHint(which);
        }
    }
}
