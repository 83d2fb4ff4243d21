package net.melsafen.jhub;

import java.util.List;

/**
 * Folds a list of device capabilities (features, native ABIs, densities) into a 64-bit mask:
 * each non-empty name sets one bit chosen by its hash, so equal lists give equal masks.
 */
public class ApkHash {

	public static long feature(List<String> features) {
		return mask(features);
	}

	public static long nativee(List<String> natives) {
		return mask(natives);
	}

	public static long density(List<String> densities) {
		return mask(densities);
	}

	private static long mask(List<String> names) {
		long mask = 0L;
		for (String name : names) {
			if (name != null && !name.isEmpty()) {
				mask |= 1L << ((name.hashCode() & 0x7fffffff) % 64);
			}
		}
		return mask;
	}
}
