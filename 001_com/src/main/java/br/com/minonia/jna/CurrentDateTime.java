package br.com.minonia.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CurrentDateTime {

    /**
     * JNA loads the library when this interface is first used. Loading fails where no kernel32
     * library is present.
     */
    public interface Kernel32 extends Library {

        Kernel32 INSTANCE = Native.load("kernel32", Kernel32.class);

        void GetLocalTime(CurrentDateTime.SystemTime systemTime);
    }

    public interface LibC extends Library {
        /**
         * Loads the C library, so it is usable only where libc resolves.
         */
        LibC INSTANCE = Native.load("c", LibC.class);
        void time(long[] time);
        Tm localtime(long[] time);
    }

    public CurrentDateTime() {
    }

    public static SystemTime getWindowsSystemTime() {
        SystemTime systemTime = new SystemTime();
        Kernel32.INSTANCE.GetLocalTime(systemTime);
        systemTime.clear();
        return systemTime;
    }

    public static Tm getLinuxSystemTime() {
        // time() writes the epoch seconds into t[0]. localtime() then reads that same array.
        long[] t = new long[1];
        LibC.INSTANCE.time(t);
        Tm tm = LibC.INSTANCE.localtime(t);
        tm.clear();
        return tm;
    }

    public static class Tm extends Structure {
        public short tm_sec;
        public short tm_min;
        public short tm_hour;
        public short tm_mday;
        public short tm_mon;
        public short tm_year;
        public short tm_wday;
        public short tm_yday;
        public short tm_isdst;
        public short tm_gmtoff;
        public short tm_zone;

        public Tm() {
        }

        /**
         * JNA lays the native structure out in this list order, not in field declaration order.
         */
        protected List<String> getFieldOrder() {
            return Arrays.asList("tm_year", "tm_mon", "tm_wday", "tm_yday", "tm_hour", "tm_min", "tm_sec", "tm_mday", "tm_gmtoff", "tm_isdst", "tm_zone");
        }
    }

    public static class SystemTime extends Structure {
        public short wYear;
        public short wMonth;
        public short wDayOfWeek;
        public short wDay;
        public short wHour;
        public short wMinute;
        public short wSecond;
        public short wMilliseconds;

        public SystemTime() {
        }

        /**
         * Follows the Win32 SYSTEMTIME layout: eight 16-bit fields from year through milliseconds.
         */
        protected List<String> getFieldOrder() {
            return Arrays.asList("wYear", "wMonth", "wDayOfWeek", "wDay", "wHour", "wMinute", "wSecond", "wMilliseconds");
        }
    }
}
