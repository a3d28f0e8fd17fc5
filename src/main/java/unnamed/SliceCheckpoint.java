/*
 * Value object recording where a file extraction stands: its status, path, offset, remaining bytes
 * and previous chunk number. equals, hashCode and toString all use these five fields, so two
 * checkpoints holding the same values compare equal. The fields are public and mutable, so a
 * checkpoint changed after it is put in a hash-based collection is no longer found there.
 */
package unnamed;

public final class SliceCheckpoint {
    public int fileExtractionStatus;
    public String filePath;
    public long fileOffset;
    public long remainingBytes;
    public int previousChunk;

    public SliceCheckpoint(int fileExtractionStatus, String filePath, long fileOffset, long remainingBytes, int previousChunk) {
        this.fileExtractionStatus = fileExtractionStatus;
        this.filePath = filePath;
        this.fileOffset = fileOffset;
        this.remainingBytes = remainingBytes;
        this.previousChunk = previousChunk;
    }

    public SliceCheckpoint() {
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SliceCheckpoint) {
            SliceCheckpoint sliceCheckpoint = (SliceCheckpoint) obj;
            int status = this.fileExtractionStatus;
            int otherStatus = sliceCheckpoint.fileExtractionStatus;
            if (status == otherStatus) {
                // The path comparison is null-safe, and two null paths count as equal.
                if (this.filePath == null ? sliceCheckpoint.filePath == null : this.filePath.equals(sliceCheckpoint.filePath)) {
                    if (this.fileOffset == sliceCheckpoint.fileOffset && this.remainingBytes == sliceCheckpoint.remainingBytes && this.previousChunk == sliceCheckpoint.previousChunk) {
                        return true;
                    }
                }
            }
            return false;
        }
        return false;
    }

    public final int hashCode() {
        int status = this.fileExtractionStatus;
        String path = this.filePath;
        int hashCode = path == null ? 0 : path.hashCode();
        long offset = this.fileOffset;
        long remaining = this.remainingBytes;
        // Each field is XORed into the running value, which is then multiplied by 1000003. Each
        // long is folded by XOR of its two halves; for example, offset 0x100000002 gives 2 ^ 1 =
        // 3.
        return ((((((((status ^ 1000003) * 1000003) ^ hashCode) * 1000003) ^ ((int) (offset ^ (offset >>> 32)))) * 1000003) ^ ((int) ((remaining >>> 32) ^ remaining))) * 1000003) ^ this.previousChunk;
    }

    public final String toString() {
        int status = this.fileExtractionStatus;
        String path = this.filePath;
        long offset = this.fileOffset;
        long remaining = this.remainingBytes;
        int chunk = this.previousChunk;
        // The initial capacity is the path text length plus 157 for the fixed text and numbers; a
        // null path counts as "null", 4 characters.
        StringBuilder sb = new StringBuilder(String.valueOf(path).length() + 157);
        sb.append("SliceCheckpoint{fileExtractionStatus=" + status + ", filePath=" + path);
        sb.append(", fileOffset=" + offset + ", remainingBytes=" + remaining + ", previousChunk=" + chunk + "}");
        return sb.toString();
    }
}
