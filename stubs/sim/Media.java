package sim;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The pictures and video files of the simulated devices (stand-in for the devices' video and the
 * SDK's .dav record files). A frame is a JPEG drawn from the device, channel, time and the channel's
 * video colour. A record file is the stand-in's own container:
 *   "SIMDAV01", int width, int height, long begin, long end (epoch s), int channel, UTF serial,
 *   then frames: long time, int length, JPEG bytes.
 * toMp4 turns such a file into an ISO-BMFF (MP4) file with the JPEGs as a Motion-JPEG track.
 */
public final class Media {
	public static final byte[] MAGIC = "SIMDAV01".getBytes();
	private static final int END_OFFSET = 24;

	private Media() {
	}

	/** The size of the frames for a stream size: no wider than 640 pixels, same aspect. */
	public static int[] fit(int width, int height) {
		int w = Math.max(16, Math.min(640, width <= 0 ? 352 : width));
		int h = Math.max(16, width <= 0 || height <= 0 ? 288 * w / 352 : height * w / width);
		return new int[] { w, h };
	}

	/** A frame of w x h pixels (see fit). */
	public static byte[] frame(String serial, int channel, long time, int w, int h, int brightness) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		int seed = (serial.hashCode() * 31 + channel) & 0xffffff;
		float light = 0.5f + (brightness - 50) / 100f;
		int base = scale(seed | 0x202020, light);
		// the background tells the channel apart, a bar shows the second of the minute
		int bar = (int) ((time % 60) * w / 60);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int rgb = base;
				if (y > h - h / 8) {
					rgb = x <= bar ? 0xffffff : 0x000000;
				} else if (((x / 16) + (y / 16)) % 2 == 0) {
					rgb = scale(base, 0.8f);
				}
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static int scale(int rgb, float f) {
		int r = Math.min(255, (int) (((rgb >> 16) & 0xff) * f));
		int g = Math.min(255, (int) (((rgb >> 8) & 0xff) * f));
		int b = Math.min(255, (int) ((rgb & 0xff) * f));
		return (r << 16) | (g << 8) | b;
	}

	public static boolean writeFile(File file, byte[] data) {
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** A record file being written. */
	public static final class Writer {
		private final RandomAccessFile file;
		public final String serial;
		public final int channel;
		public final int width;
		public final int height;
		public long end;
		public long bytes;

		public Writer(File path, String serial, int channel, int width, int height, long begin) throws IOException {
			File dir = path.getAbsoluteFile().getParentFile();
			if (dir != null) {
				dir.mkdirs();
			}
			this.serial = serial;
			this.channel = channel;
			this.width = width;
			this.height = height;
			this.end = begin;
			file = new RandomAccessFile(path, "rw");
			file.setLength(0);
			file.write(MAGIC);
			file.writeInt(width);
			file.writeInt(height);
			file.writeLong(begin);
			file.writeLong(begin);
			file.writeInt(channel);
			file.writeUTF(serial);
			bytes = file.length();
		}

		public void add(long time, byte[] jpeg) throws IOException {
			file.writeLong(time);
			file.writeInt(jpeg.length);
			file.write(jpeg);
			end = Math.max(end, time);
			bytes = file.length();
		}

		public void close() throws IOException {
			file.seek(END_OFFSET);
			file.writeLong(end);
			file.close();
		}
	}

	/** A record file read back: its header and frames. */
	public static final class Clip {
		public int width;
		public int height;
		public long begin;
		public long end;
		public int channel;
		public String serial;
		public final List<Long> times = new ArrayList<Long>();
		public final List<byte[]> frames = new ArrayList<byte[]>();

		/** The frame shown at a time: the last one not after it. */
		public int frameAt(long time) {
			int index = 0;
			for (int i = 0; i < times.size() && times.get(i) <= time; i++) {
				index = i;
			}
			return index;
		}
	}

	/** Reads a record file; null if it is not one (or is damaged). */
	public static Clip read(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try (InputStream stream = new FileInputStream(path)) {
			DataInputStream in = new DataInputStream(new java.io.BufferedInputStream(stream));
			byte[] magic = new byte[MAGIC.length];
			in.readFully(magic);
			if (!java.util.Arrays.equals(magic, MAGIC)) {
				return null;
			}
			Clip c = new Clip();
			c.width = in.readInt();
			c.height = in.readInt();
			c.begin = in.readLong();
			c.end = in.readLong();
			c.channel = in.readInt();
			c.serial = in.readUTF();
			while (true) {
				long time;
				try {
					time = in.readLong();
				} catch (EOFException e) {
					break;
				}
				byte[] jpeg = new byte[in.readInt()];
				in.readFully(jpeg);
				c.times.add(time);
				c.frames.add(jpeg);
			}
			if (c.frames.isEmpty() || c.end < c.begin) {
				return null;
			}
			return c;
		} catch (IOException | RuntimeException e) {
			return null;
		}
	}

	/** Progress of toMp4, 0-100; returning false stops it. */
	public interface Progress {
		boolean at(int percent);
	}

	/** Writes the clip as an MP4 file (Motion-JPEG track, times in ms); false if stopped or failed. */
	public static boolean toMp4(Clip clip, File out, Progress progress) {
		int n = clip.frames.size();
		int[] durations = new int[n];
		for (int i = 0; i < n; i++) {
			long next = i + 1 < n ? clip.times.get(i + 1) : Math.max(clip.end, clip.times.get(i) + 1);
			durations[i] = (int) Math.max(1, (next - clip.times.get(i)) * 1000);
		}
		long total = 0;
		for (int d : durations) {
			total += d;
		}
		File dir = out.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		try (DataOutputStream o = new DataOutputStream(new java.io.BufferedOutputStream(new FileOutputStream(out)))) {
			byte[] ftyp = box("ftyp", concat("isom".getBytes(), u32(0x200), "isomiso2mp41".getBytes()));
			o.write(ftyp);
			long mdatSize = 8;
			for (byte[] f : clip.frames) {
				mdatSize += f.length;
			}
			o.writeInt((int) mdatSize);
			o.writeBytes("mdat");
			for (int i = 0; i < n; i++) {
				o.write(clip.frames.get(i));
				if (!progress.at(i * 100 / n)) {
					return false;
				}
			}
			o.write(moov(clip, durations, total, ftyp.length + 8));
			return progress.at(100);
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] moov(Clip clip, int[] durations, long total, long dataOffset) throws IOException {
		int n = durations.length;
		byte[] matrix = concat(u32(0x10000), u32(0), u32(0), u32(0), u32(0x10000), u32(0), u32(0), u32(0), u32(0x40000000));
		byte[] mvhd = full("mvhd", 0, concat(u32(0), u32(0), u32(1000), u32((int) total), u32(0x10000), u16(0x100), new byte[10], matrix, new byte[24], u32(2)));
		byte[] tkhd = full("tkhd", 3, concat(u32(0), u32(0), u32(1), u32(0), u32((int) total), new byte[8], u16(0), u16(0), u16(0), u16(0), matrix,
				u32(clip.width << 16), u32(clip.height << 16)));
		byte[] mdhd = full("mdhd", 0, concat(u32(0), u32(0), u32(1000), u32((int) total), u16(0x55c4), u16(0)));
		byte[] hdlr = full("hdlr", 0, concat(u32(0), "vide".getBytes(), new byte[12], "VideoHandler\0".getBytes()));
		byte[] vmhd = full("vmhd", 1, new byte[8]);
		byte[] dinf = box("dinf", full("dref", 0, concat(u32(1), full("url ", 1, new byte[0]))));
		byte[] name = new byte[32];
		byte[] jpeg = box("jpeg", concat(new byte[6], u16(1), new byte[16], u16(clip.width), u16(clip.height), u32(0x480000), u32(0x480000), u32(0), u16(1), name,
				u16(0x18), u16(0xffff)));
		byte[] stsd = full("stsd", 0, concat(u32(1), jpeg));
		ByteArrayOutputStream stts = new ByteArrayOutputStream();
		DataOutputStream s = new DataOutputStream(stts);
		s.writeInt(n);
		for (int d : durations) {
			s.writeInt(1);
			s.writeInt(d);
		}
		ByteArrayOutputStream stsz = new ByteArrayOutputStream();
		DataOutputStream z = new DataOutputStream(stsz);
		z.writeInt(0);
		z.writeInt(n);
		for (byte[] f : clip.frames) {
			z.writeInt(f.length);
		}
		byte[] stbl = box("stbl", concat(stsd, full("stts", 0, stts.toByteArray()), full("stsc", 0, concat(u32(1), u32(1), u32(n), u32(1))),
				full("stsz", 0, stsz.toByteArray()), full("stco", 0, concat(u32(1), u32((int) dataOffset)))));
		byte[] minf = box("minf", concat(vmhd, dinf, stbl));
		byte[] mdia = box("mdia", concat(mdhd, hdlr, minf));
		byte[] trak = box("trak", concat(tkhd, mdia));
		return box("moov", concat(mvhd, trak));
	}

	private static byte[] box(String type, byte[] body) {
		return concat(u32(body.length + 8), type.getBytes(), body);
	}

	private static byte[] full(String type, int flags, byte[] body) {
		return box(type, concat(u32(flags & 0xffffff), body));
	}

	private static byte[] u32(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	private static byte[] u16(int v) {
		return new byte[] { (byte) (v >>> 8), (byte) v };
	}

	private static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			out.write(p, 0, p.length);
		}
		return out.toByteArray();
	}
}
