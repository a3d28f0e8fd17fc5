/*
 * Mutable record, printed as ZipEntry, of an entry's name, size, compression method, two state
 * flags and raw header bytes. Every field is public and may be left null or unset, and equals,
 * hashCode and toString all cover all six fields, with null names and null header arrays handled.
 * Header bytes compare by content, not by array identity.
 */
package unnamed;

import java.util.Arrays;

public final class ZipEntry2
{

    public final boolean isDirectory()
    {
        // A null name counts as not a directory; otherwise a trailing "/" marks one, as in
        // "docs/".
        if (name == null)
            return false;
        else
            return name.endsWith("/");
    }

    public final boolean isStored()
    {
        // True only for method 0; any other value, such as 8, gives false.
        return compressionMethod == 0;
    }

    public String name;
    public long size;
    public int compressionMethod;
    public boolean isPartial;
    public boolean isEndOfArchive;
    public byte headerBytes[];

    public ZipEntry2(String s, long l, int i, boolean flag, boolean flag1, byte abyte0[])
    {
        name = s;
        size = l;
        compressionMethod = i;
        isPartial = flag;
        isEndOfArchive = flag1;
        headerBytes = abyte0;
    }

    /**
     * Leaves name and headerBytes null and the numbers at zero; the other methods accept that
     * state.
     */
    public ZipEntry2()
    {
    }

    @Override
    public int hashCode()
    {
        String s = name;
        int j;
        long l;
        if (s == null)
            j = 0;
        else
            j = s.hashCode();
        l = size;
        // Each field is xored in and the total multiplied by 1000003; booleans add 1231 or 1237 as
        // Boolean.hashCode does, and Arrays.hashCode gives 0 for a null array.
        return (((((j ^ 0xf4243) * 1000003 ^ (int)(l ^ l >>> 32)) * 1000003 ^ compressionMethod) * 1000003 ^ (isPartial ? 1231 : 1237)) * 1000003 ^ (isEndOfArchive ? 1231 : 1237)) * 1000003 ^ Arrays.hashCode(headerBytes);
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean flag = true;
        if (obj == this)
            return flag;
        boolean flag1;
        if (!(obj instanceof ZipEntry2))
            return false;

        ZipEntry2 zipentry = (ZipEntry2)obj;
        String s = name;
        String s1 = zipentry.name;
        if (s == null)
        {
            if (s1 != null)
                return false;
        } else
        if (!s.equals(s1))
            return false;
        // Arrays.equals compares contents, so two entries holding separate arrays with the same
        // bytes are equal, and two null arrays also match.
        if (size != zipentry.size || compressionMethod != zipentry.compressionMethod || isPartial != zipentry.isPartial || isEndOfArchive != zipentry.isEndOfArchive || !Arrays.equals(headerBytes, zipentry.headerBytes))
            flag = false;
        flag1 = flag;
        return flag1;
    }

    @Override
    public String toString()
    {
        String s = name;
        long l = size;
        int i = compressionMethod;
        boolean flag = isPartial;
        boolean flag1 = isEndOfArchive;
        String s1 = Arrays.toString(headerBytes);
        String s2 = String.valueOf(s);
        // Built in two stages with capacity hints; a null name prints as "null", giving for
        // example ZipEntry{name=a.txt, size=5, compressionMethod=0, isPartial=false,
        // isEndOfArchive=false, headerBytes=[1, 2]}.
        StringBuilder stringbuilder = new StringBuilder(s2.length() + 126 + String.valueOf(s1).length());
        stringbuilder.append("ZipEntry{name=");
        stringbuilder.append(s2);
        stringbuilder.append(", size=");
        stringbuilder.append(l);
        stringbuilder.append(", compressionMethod=");
        stringbuilder.append(i);
        stringbuilder.append(", isPartial=");
        stringbuilder.append(flag);
        stringbuilder.append(", isEndOfArchive=");
        stringbuilder.append(flag1);
        s2 = stringbuilder.toString();
        stringbuilder = new StringBuilder(String.valueOf(s2).length() + 18 + String.valueOf(s1).length());
        stringbuilder.append(s2);
        stringbuilder.append(", headerBytes=");
        stringbuilder.append(s1);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }

}
