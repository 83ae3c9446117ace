/*
 * Settings pass through one record. For saving, open in write mode, call writeInt and writeText
 * into an in-memory buffer, then call close, which stores the buffer as record 1, adding the
 * record when the store holds none. For loading, open in read mode, which parses record 1, and
 * read the values back in the order they were written. Failures are swallowed: a failed read
 * yields 0 or an empty Text, and a failed write is dropped.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

// The settings and scores, kept as the one record of a record store named by a Text.
final class SettingsStore {
	private RecordStore recordStore;
	private DataInputStream in;
	private ByteArrayOutputStream bytes;
	private DataOutputStream out;

	// mode 0 opens for reading (false when nothing was saved), 1 for writing
	public final boolean open(Text name, int mode) {
		try {
			// Only write mode creates a missing store, so reading a store that was never saved
			// throws and ends in the catch below.
			recordStore = RecordStore.openRecordStore(name.getText(), mode == 1);
			if (mode == 0) {
				in = new DataInputStream(new ByteArrayInputStream(recordStore.getRecord(1)));
			} else {
				bytes = new ByteArrayOutputStream();
				out = new DataOutputStream(bytes);
			}
			return true;
		} catch (Exception e) {
			// close clears the fields after a failed open; its own catches absorb the errors from
			// a store that never opened.
			close();
			return false;
		}
	}

	public final int readInt() {
		try {
			return in.readInt();
		} catch (Exception e) {
			return 0;
		}
	}

	public final Text readText() {
		try {
			return new Text(in.readUTF());
		} catch (Exception e) {
			return new Text("");
		}
	}

	public final void writeInt(int value) {
		try {
			out.writeInt(value);
		} catch (Exception e) {
		}
	}

	public final void writeText(Text text) {
		try {
			out.writeUTF(text.getText());
		} catch (Exception e) {
		}
	}

	public final void close() {
		try {
			if (out != null) {
				// Nothing reaches the record store until this point, so writes made without a
				// later close are lost.
				byte[] data = bytes.toByteArray();
				if (recordStore.getNumRecords() == 0) {
					recordStore.addRecord(data, 0, data.length);
				} else {
					recordStore.setRecord(1, data, 0, data.length);
				}
			}
		} catch (Exception e) {
		}
		try {
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
		recordStore = null;
		in = null;
		out = null;
	}
}
