/*
 * Checks the lock-pattern store held by the application instance: nothing is saved at first, then
 * a saved four-cell pattern matches only when the same cells come in the same order.
 */
package cn.com.sytavio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.sytavio.util.LockPatternUtils;
import cn.com.sytavio.view.LockPatternView.Cell;

@RunWith(RobolectricTestRunner.class)
public class LockPatternUtilsTest {

	@Test
	public void savedPatternChecksTrueAndAnotherFalse() {
		LockPatternUtils utils = SytaVioApplication.getInstance().getLockPatternUtils();
		// Robolectric gives each test a fresh application, so this holds only because nothing
		// earlier in this test saved a pattern.
		assertFalse(utils.savedPatternExists());
		utils.saveLockPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1)));
		assertTrue(utils.savedPatternExists());
		assertTrue(utils.checkPattern(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 1))));
		// same cells in another order, and another pattern
		assertFalse(utils.checkPattern(Arrays.asList(Cell.of(0, 2), Cell.of(0, 1), Cell.of(0, 0), Cell.of(1, 1))));
		assertFalse(utils.checkPattern(Arrays.asList(Cell.of(2, 0), Cell.of(2, 1), Cell.of(2, 2), Cell.of(1, 1))));
	}
}
