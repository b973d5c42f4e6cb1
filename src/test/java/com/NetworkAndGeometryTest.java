package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class NetworkAndGeometryTest extends TestSupport {
  @Test
  public void theControlClientGetsTheServersReplyAndNullWhenItIsDown() throws Exception {
    Process server = startStub("ControlServer", Context.settings.getInt("rw.user.svr.cntl.port"));
    try {
      assertEquals("OK", ServerControlClient.sendServerControl("SET mode backup"));
      // GET returns what the SET before it stored, because the stub keeps its values across its
      // one-line connections.
      assertEquals("backup", ServerControlClient.sendServerControl("GET mode"));
      assertEquals("ERROR unknown request", ServerControlClient.sendServerControl("JUMP"));
    } finally {
      server.destroy();
      // waitFor lets the stub exit and free its port before the client is tried with no server
      // listening.
      server.waitFor();
    }
    assertNull(ServerControlClient.sendServerControl("STATUS"));
  }

  @Test
  public void aTelnetSessionLogsInAndMeetsErrorsAndTimeouts() throws Exception {
    Process server = startStub("TelnetServer", 23);
    TelnetSession session = new TelnetSession();
    try {
      session.connect("localhost");
      session.expect("login:");
      session.send("guest\r\n");
      session.skipPast("Password:");
      session.send("guest\r\n");
      session.expect("$ ");
      session.clearBuffer();
      session.send("echo hello\r\n");
      session.expect("hello\r\n$ ");
      session.clearBuffer();
      session.addErrorString("ERROR:");
      session.send("fail\r\n");
      try {
        session.expect("done");
        fail("the error string was not matched");
      } catch (ErrorMatchException e) {
        assertTrue(session.getBuffer().contains("the command failed"));
      }
      session.clearErrorStrings();
      session.clearBuffer();
      session.send("sleep\r\n");
      long start = System.currentTimeMillis();
      try {
        session.expect("$ ");
        fail("no timeout");
      } catch (TimeoutException e) {
        // The stub answers nothing to sleep, so expect can only end by timing out, which the test
        // requires to take at least 15 seconds.
        assertTrue(System.currentTimeMillis() - start >= 15000);
      }
    } finally {
      session.disconnect();
      server.destroy();
    }
  }

  @Test
  public void anArcPassesThroughBothEndPoints() {
    Point p1 = new Point(0.2, 0.1);
    Point p2 = new Point(-0.1, 0.5);
    Arc arc = CircleGeometry.arcBetween(p1, p2, null);
    // The points are 0.5 apart (dx -0.3, dy 0.4), so any such arc has a radius of at least 0.25;
    // the angles go through Math.cos and Math.sin, so they are in radians.
    assertEquals(p1.x, arc.x + arc.radius * Math.cos(arc.startAngle), 1e-9);
    assertEquals(p1.y, arc.y + arc.radius * Math.sin(arc.startAngle), 1e-9);
    assertEquals(p2.x, arc.x + arc.radius * Math.cos(arc.startAngle + arc.extent), 1e-9);
    assertEquals(p2.y, arc.y + arc.radius * Math.sin(arc.startAngle + arc.extent), 1e-9);
  }
}
