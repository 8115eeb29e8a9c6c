/*
 * Drives BlackListHolder with HostPort entries under Robolectric. The application context is put
 * into AppContextHolder before each holder on the "blacklist_test" store is built. The tests
 * expect a host and port to be blacklisted only on its second addEntry, with another port of the
 * same host counted separately. A removeEntry between two adds clears the first strike, and the
 * list must come back intact after loadFromStorage.
 */
package com.tencent.hlyyb.common.blacklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.external.tmassistantbase.util.AppContextHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlackListHolderTest {
	private BlackListHolder holder;

	@Before
	public void setUp() {
		AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
		holder = new BlackListHolder("blacklist_test");
	}

	@Test
	public void secondFailureOfTheSameHostPortBlacklistsIt() {
		holder.addEntry(new HostPort("cdn.test", 8080));
		holder.addEntry(new HostPort("cdn.test", 443));
		assertTrue(holder.getBlackList().isEmpty());

		holder.addEntry(new HostPort("cdn.test", 8080));
		List<HostPort> black = holder.getBlackList();
		assertEquals(1, black.size());
		assertEquals("cdn.test:8080", black.get(0).toStorageString());

		// The list is stored and read back by the hourly reload.
		holder.loadFromStorage();
		assertEquals(1, holder.getBlackList().size());
		assertTrue(holder.getBlackList().get(0).matches(new HostPort("cdn.test", 8080)));
	}

	@Test
	public void removedFirstStrikeDoesNotCount() {
		holder.addEntry(new HostPort("cdn.test", 8080));
		holder.removeEntry(new HostPort("cdn.test", 8080));
		holder.addEntry(new HostPort("cdn.test", 8080));

		assertTrue(holder.getBlackList().isEmpty());
	}
}
