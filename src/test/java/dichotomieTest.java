/*
 * Runs the dichotomie window end to end: each test opens it through main, picks the displayable
 * frame titled "Dichotomie", takes the first component of its content pane as the panel, then
 * drives its buttons, text fields and drawing area on the AWT event thread, repainting after each
 * action. Assertions read the panel's fields and the static A1, B1, M1 and R.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Button;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Chaque test ouvre la fenêtre par main() et la pilote sur le fil AWT
class dichotomieTest
  {
  JFrame fen;
  dichotomie d;

  @BeforeEach
  void ouvre() throws Exception
  {
    dichotomie.main(new String[0]);
    // Window.dispose makes a frame non-displayable, so windows left from earlier tests are
    // skipped.
    for(Frame f:Frame.getFrames())
      if(f.isDisplayable()&&f.getTitle().equals("Dichotomie")) fen=(JFrame)f;
    d=(dichotomie)fen.getContentPane().getComponent(0);
    dessine();
  }

  @AfterEach
  void ferme()
  {
    fen.dispose();
  }

  void dessine() throws Exception
  {
    // invokeAndWait blocks until the paint has run on the event thread, so the next assertion sees
    // its effects.
    EventQueue.invokeAndWait(()->d.dessin.paint(d.dessin.getGraphics()));
  }

  void clic(Button b) throws Exception
  {
    // The event is dispatched straight to the button with its label as command, with no real
    // click.
    EventQueue.invokeAndWait(()->b.dispatchEvent(new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getLabel())));
    dessine();
  }

  void souris(int id, int X, int Y) throws Exception
  {
    EventQueue.invokeAndWait(()->d.dessin.dispatchEvent(new MouseEvent(d.dessin,id,0,0,X,Y,1,false)));
    dessine();
  }

  // f(x) en x, lu comme f(a) après Ok
  double f(String fx, double x) throws Exception
  {
    d.tf.setText(fx);
    d.ta.setText(""+x);
    clic(d.ok);
    return dichotomie.A1.y;
  }

  @Test
  void demarrage()
  {
    assertTrue(fen.isShowing());
    assertEquals("2*sin x - x + 1",d.tf.getText());
    assertEquals("2.0",d.ta.getText());
    assertEquals("3.0",d.tb.getText());
    assertEquals(0.8186,dichotomie.A1.y,1e-4);
  }

  @Test
  void ok() throws Exception
  {
    d.tf.setText("x^2-2");
    clic(d.ok);
    assertEquals(2,d.a);
    assertEquals(3,d.b);
    d.ta.setText("1");
    d.tb.setText("2");
    clic(d.ok);
    assertEquals(1,d.a);
    assertEquals(2,d.b);
    assertEquals(-1,dichotomie.A1.y,1e-12);
    assertEquals(2,dichotomie.B1.y,1e-12);
    // The midpoint of [1,2] is 1.5, and 1.5^2-2 gives 0.25.
    assertEquals(0.25,dichotomie.M1.y,1e-12);
  }

  @Test
  void plus() throws Exception
  {
    clic(d.plus);
    assertEquals(2,d.a);
    // With 2 sin x - x + 1, f(2)≈0.819 and f(2.5)≈-0.303, so b moves to 2.5; then f(2.25)≈0.306 is
    // positive, so a moves to 2.25.
    assertEquals(2.5,d.b);
    assertEquals("2.5",d.tb.getText());
    clic(d.plus);
    assertEquals(2.25,d.a);
    assertEquals(2.5,d.b);
    d.tf.setText("x^2-2");
    d.ta.setText("1");
    d.tb.setText("2");
    clic(d.ok);
    // Forty halvings of [1,2] leave a width of 2^-40, about 9.1e-13, well inside the 1e-9
    // tolerance.
    for(int i=0;i<40;i++) clic(d.plus);
    assertEquals(Math.sqrt(2),d.a,1e-9);
    assertEquals(Math.sqrt(2),d.b,1e-9);
  }

  @Test
  void zoom() throws Exception
  {
    clic(d.plus);
    clic(d.plus);
    assertNotEquals(2.5,dichotomie.R.x(d.gw-d.marge),0.1);
    clic(d.zoom);
    // The tolerance 1/d.ux is one pixel in units.
    assertEquals(2.25,dichotomie.R.x(d.marge),1/d.ux);
    assertEquals(2.5,dichotomie.R.x(d.gw-d.marge),1/d.ux);
  }

  @Test
  void deplacement() throws Exception
  {
    int Y=dichotomie.R.Y(0);
    souris(MouseEvent.MOUSE_PRESSED,d.marge,Y);
    souris(MouseEvent.MOUSE_DRAGGED,d.marge+60,Y+10);
    assertEquals(dichotomie.R.x(d.marge+60),d.a);
    assertEquals(Double.toString(d.a),d.ta.getText());
    assertEquals(3,d.b);
    // After release, dragging no longer moves a.
    souris(MouseEvent.MOUSE_RELEASED,d.marge+60,Y);
    souris(MouseEvent.MOUSE_DRAGGED,d.marge+90,Y);
    assertEquals(dichotomie.R.x(d.marge+60),d.a);
  }

  @Test
  void curseur() throws Exception
  {
    int Y=dichotomie.R.Y(0);
    souris(MouseEvent.MOUSE_MOVED,d.gw-d.marge+2,Y-2);
    assertEquals(Cursor.HAND_CURSOR,d.dessin.getCursor().getType());
    // 2 pixels from the bound gives the hand cursor, 20 pixels does not.
    souris(MouseEvent.MOUSE_MOVED,d.gw-d.marge+20,Y);
    assertEquals(Cursor.DEFAULT_CURSOR,d.dessin.getCursor().getType());
  }

  @Test
  void formules() throws Exception
  {
    assertEquals(7,f("1+2*3",0),1e-12);
    assertEquals(4,f("10-2*3",0),1e-12);
    assertEquals(-5,f("2-3-4",0),1e-12);
    assertEquals(37,f("1+(2*3)^2",0),1e-12);
    assertEquals(12,f("2x(1+x)",2),1e-12);
    assertEquals(-9,f("-x^2",3),1e-12);
    assertEquals(2,f("max(x,1)-min(x,1)",3),1e-12);
    assertEquals(Math.PI+Math.E,f("abs(cos(pi))*pi+exp(1)",0),1e-12);
    assertEquals(Math.sqrt(2)*Math.log(2),f("sqrt(x)ln(x)",2),1e-12);
    // Out-of-domain values give NaN without setting erreur; only an unknown function or a dangling
    // operator sets it.
    assertTrue(Double.isNaN(f("sqrt(x)",-1)));
    assertTrue(Double.isNaN(f("1/x",0)));
    assertFalse(d.erreur);
    f("foo(x)",1);
    assertTrue(d.erreur);
    f("1+",1);
    assertTrue(d.erreur);
  }
  }
