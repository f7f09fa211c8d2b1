// Stand-in for the Mob IM SDK's id cache (com.mob.imsdk.data): app user id -> Mob user id, the 500 last used.
package com.mob.imsdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

class IdCache extends LinkedHashMap<String, String> {
	IdCache() {
		super(16, 0.75f, true);
	}

	@Override
	protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
		return size() > 500;
	}
}
