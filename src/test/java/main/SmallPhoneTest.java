/*
 * Starts the phone at 128 by 160 pixels, checks that this width reaches the game, and that select
 * still leads to the menu at that size.
 */
package main;

import static main.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.GameUtil;

/** Job 2 on a phone 128 pixels wide, whose dashboard sheet must still cut into whole frames. */
public class SmallPhoneTest {

    @Test
    public void job02SelectLeadsToTheMenuOnANarrowPhone() {
        start("--resizableDevice", "128", "160");
        assertEquals(128, GameUtil.screenWidth);
        menu();
    }
}
