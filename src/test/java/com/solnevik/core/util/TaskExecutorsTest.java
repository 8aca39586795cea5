/*
 * Checks named cancellation tokens: obtaining a token under a name already in use cancels the
 * earlier token of that name only, and cancelTask cancels the current token of a name.
 */
package com.solnevik.core.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import bolts.CancellationToken;

public class TaskExecutorsTest {

    @Test
    public void aNewTokenUnderTheSameNameCancelsTheOldOneOnly() {
        CancellationToken first = TaskExecutors.obtainCancelToken("load");
        CancellationToken other = TaskExecutors.obtainCancelToken("other");
        CancellationToken second = TaskExecutors.obtainCancelToken("load");

        assertTrue(first.isCancellationRequested());
        assertFalse(second.isCancellationRequested());
        assertFalse(other.isCancellationRequested());

        TaskExecutors.cancelTask("load");
        assertTrue(second.isCancellationRequested());
    }
}
