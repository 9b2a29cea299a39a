/*
 * A text field that turns release of the up or down arrow key into an action event with command
 * "up" or "down", delivered to its own action listeners like the usual Enter event.
 */
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class InputLine extends TextField implements KeyListener
{
 public InputLine()
 {
  addKeyListener(this);
 }

 public void keyPressed(KeyEvent e)
 {
 }
 public void keyReleased(KeyEvent e)
 {
  switch(e.getKeyCode()) {
   case KeyEvent. VK_UP:
    processActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"up"));
   break;
   case KeyEvent. VK_DOWN:
    processActionEvent(new ActionEvent(this,ActionEvent.ACTION_PERFORMED,"down"));
   break;
  }
 }
 public void keyTyped(KeyEvent e)
 {
 }
}
