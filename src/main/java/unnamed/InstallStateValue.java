/*
 * Immutable value implementing Play Core's InstallState, holding install status, download
 * progress, error code and package name. Accessors return the stored fields, and equals, hashCode
 * and toString are all built from the same five values, so instances with equal fields behave
 * alike as map keys. Equality works against any InstallState, comparing through its accessors.
 */
package unnamed;

import com.google.android.play.core.install.InstallState;

public final class InstallStateValue extends InstallState
{

    public InstallStateValue(int installStatus, long bytesDownloaded, long totalBytesToDownload, int installErrorCode, String packageName)
    {
        this.installStatus = installStatus;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytesToDownload = totalBytesToDownload;
        this.installErrorCode = installErrorCode;
        // packageName is the only checked argument; a null one fails at construction, so equals,
        // hashCode and toString can dereference it without checks.
        if (packageName == null)
        {
            throw new NullPointerException("Null packageName");
        } else
        {
            this.packageName = packageName;
            return;
        }
    }

    public final int installStatus;
    public final long bytesDownloaded;
    public final long totalBytesToDownload;
    public final int installErrorCode;
    public final String packageName;

    @Override
    public final long bytesDownloaded()
    {
        return bytesDownloaded;
    }

    @Override
    public final int installErrorCode()
    {
        return installErrorCode;
    }

    @Override
    public final int installStatus()
    {
        return installStatus;
    }

    @Override
    public final String packageName()
    {
        return packageName;
    }

    @Override
    public final long totalBytesToDownload()
    {
        return totalBytesToDownload;
    }

    @Override
    public final boolean equals(Object obj)
    {
        boolean flag = true;
        if (obj == this)
            return flag;
        boolean flag1;
        if (!(obj instanceof InstallState))
            return false;

        obj = (InstallState) obj;
        // Any InstallState implementation can compare equal, as the other side is read through its
        // accessors; all five values must match.
        if (installStatus != ((InstallState) (obj)).installStatus() || bytesDownloaded != ((InstallState) (obj)).bytesDownloaded() || totalBytesToDownload != ((InstallState) (obj)).totalBytesToDownload() || installErrorCode != ((InstallState) (obj)).installErrorCode() || !packageName.equals(((InstallState) (obj)).packageName()))
            flag = false;
        flag1 = flag;
        return flag1;
    }

    @Override
    public final int hashCode()
    {
        // Folds the fields in order: xor into the running value, then multiply by 1000003; longs
        // are first reduced to int by xoring their high and low halves.
        int i = installStatus;
        long l = bytesDownloaded;
        long l1 = totalBytesToDownload;
        return ((((i ^ 0xf4243) * 1000003 ^ (int)(l ^ l >>> 32)) * 1000003 ^ (int)(l1 >>> 32 ^ l1)) * 1000003 ^ installErrorCode) * 1000003 ^ packageName.hashCode();
    }

    @Override
    public final String toString()
    {
        int i = installStatus;
        long l = bytesDownloaded;
        long l1 = totalBytesToDownload;
        int j = installErrorCode;
        String s = packageName;
        // Capacity is the name length plus room for the fixed labels and is only a sizing hint;
        // output looks like InstallState{installStatus=2, bytesDownloaded=10,
        // totalBytesToDownload=100, installErrorCode=0, packageName=p}.
        StringBuilder stringbuilder = new StringBuilder(s.length() + 164);
        stringbuilder.append("InstallState{installStatus=");
        stringbuilder.append(i);
        stringbuilder.append(", bytesDownloaded=");
        stringbuilder.append(l);
        stringbuilder.append(", totalBytesToDownload=");
        stringbuilder.append(l1);
        stringbuilder.append(", installErrorCode=");
        stringbuilder.append(j);
        stringbuilder.append(", packageName=");
        stringbuilder.append(s);
        stringbuilder.append("}");
        return stringbuilder.toString();
    }

}
