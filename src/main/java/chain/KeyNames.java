/*
 * Turns key codes into readable names, with a separate range for the module's virtual actions, and
 * input-device descriptors into names or ids by scanning the devices connected right now. The name
 * table is filled once by reflection when the class loads, and every lookup is static.
 */
package chain;

import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.stream.IntStream;

/**
 * Names of key codes and input devices. Codes from 264 on also carry the module's virtual actions,
 * which it dispatches as key codes 264 + n - 1.
 */
public final class KeyNames {
	public static final int VIRTUAL_FIRST = 264, VIRTUAL_COUNT = 16;

	/**
	 * The names of KeyEvent's KEYCODE_ constants, read from the class itself.
	 */
	public static final SparseArray<String> names = new SparseArray<>();

	static {
		for (Field field : KeyEvent.class.getFields()) {
			try {
				// substring(8) strips the eight-character KEYCODE_ prefix; the int check skips any
				// other field that shares the prefix.
				if (field.getName().startsWith("KEYCODE_") && field.getType() == int.class)
					names.put(field.getInt(null), field.getName().substring(8));
			} catch (IllegalAccessException ignored) {
			}
		}
	}

	public static String keyName(int code) {
		// E.g. code 266 gives ACTION_3; codes 264 to 279 are covered.
		if (code >= VIRTUAL_FIRST && code < VIRTUAL_FIRST + VIRTUAL_COUNT) return "ACTION_" + (code - VIRTUAL_FIRST + 1);
		// A code with no constant falls back to its decimal number.
		return names.get(code, Integer.toString(code));
	}

	public static int count() {
		// getMaxKeyCode is the highest code, so the +1 makes the iterator cover 0 to max
		// inclusive.
		return KeyEvent.getMaxKeyCode() + 1;
	}

	public static Iterator<Integer> iterator() {
		return IntStream.range(0, count()).iterator();
	}

	/**
	 * Returns the id of the connected device with this descriptor, or -1.
	 */
	public static int getDeviceId(String descriptor) {
		InputDevice device = findDevice(descriptor);
		return device == null ? -1 : device.getId();
	}

	public static String deviceName(String descriptor) {
		if (descriptor == null) return "any";
		InputDevice device = findDevice(descriptor);
		// A device that is not connected shows as its raw descriptor.
		return device == null ? descriptor : device.getName();
	}

	public static InputDevice findDevice(String descriptor) {
		if (descriptor == null) return null;
		for (int id : InputDevice.getDeviceIds()) {
			InputDevice device = InputDevice.getDevice(id);
			if (device != null && descriptor.equals(device.getDescriptor())) return device;
		}
		return null;
	}
}
