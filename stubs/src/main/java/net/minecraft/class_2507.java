// Stand-in for Minecraft 1.21.3's NbtIo (a simple binary form of the stand-in's own: type byte, then the value) (not the real game).
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    private class_2507() {
    }

    public static void method_10630(class_2487 nbt, Path path) throws IOException {
        Files.createDirectories(path.toAbsolutePath().getParent());
        try (OutputStream out = Files.newOutputStream(path)) {
            write(nbt, new DataOutputStream(out));
        }
    }

    public static class_2487 method_10633(Path path) throws IOException {
        if (!Files.exists(path)) {
            return null;
        }
        try (InputStream in = Files.newInputStream(path)) {
            DataInput input = new DataInputStream(in);
            // A root that is not a compound fails here with ClassCastException; the game throws an
            // IOException.
            return (class_2487) read(input.readByte(), input);
        }
    }

    private static void write(class_2520 element, DataOutput out) throws IOException {
        out.writeByte(element.method_10711());
        switch (element) {
            case class_2481 number -> out.writeByte(number.value());
            case class_2497 number -> out.writeInt(number.value());
            case class_2503 number -> out.writeLong(number.value());
            case class_2519 string -> out.writeUTF(string.value());
            // Lists and compounds write a count and then their entries; the game instead writes
            // tag names, a list element type and an end tag, so the two forms don't match.
            case class_2499 list -> {
                out.writeInt(list.size());
                for (class_2520 item : list) {
                    write(item, out);
                }
            }
            case class_2487 compound -> {
                out.writeInt(compound.method_10541().size());
                for (String key : compound.method_10541()) {
                    out.writeUTF(key);
                    write(compound.method_10580(key), out);
                }
            }
            default -> throw new IOException("Unknown NBT element " + element);
        }
    }

    private static class_2520 read(byte type, DataInput in) throws IOException {
        switch (type) {
            case 1: return new class_2481(in.readByte());
            case 3: return new class_2497(in.readInt());
            case 4: return new class_2503(in.readLong());
            case 8: return new class_2519(in.readUTF());
            case 9: {
                class_2499 list = new class_2499();
                for (int i = in.readInt(); i > 0; i--) {
                    list.add(read(in.readByte(), in));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (int i = in.readInt(); i > 0; i--) {
                    String key = in.readUTF();
                    compound.method_10566(key, read(in.readByte(), in));
                }
                return compound;
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
