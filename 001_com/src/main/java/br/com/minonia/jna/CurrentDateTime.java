/*
 * Reads the current local date and time from the operating system through JNA. On Windows it calls
 * GetLocalTime from kernel32. Elsewhere it calls time and then localtime from the C library. Each
 * library is loaded only when its interface is first used, and loading fails where that library is
 * absent, so callers must choose the method that matches the running system. The two Structure
 * classes mirror the native record layouts, and JNA fills their public fields from native memory
 * after each call.
 */
package br.com.minonia.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Structure;

import java.util.Arrays;
import java.util.List;

public class CurrentDateTime {

    public interface Kernel32 extends Library {

        /**
         * Initialised on first access of the interface, so this runs only when
         * getWindowsSystemTime is called.
         */
        Kernel32 INSTANCE = Native.load("kernel32", Kernel32.class);

        void GetLocalTime(CurrentDateTime.SystemTime systemTime);
    }

    public interface LibC extends Library {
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
        long[] t = new long[1];
        // time writes seconds since the epoch into t[0], and localtime turns that count into
        // broken-down local fields.
        LibC.INSTANCE.time(t);
        Tm tm = LibC.INSTANCE.localtime(t);
        tm.clear();
        return tm;
    }

    /**
     * tm_year counts years since 1900 and tm_mon runs from 0 to 11, unlike wYear and the 1 to 12
     * wMonth in SystemTime.
     */
    public static class Tm extends Structure {
        public int tm_sec;
        public int tm_min;
        public int tm_hour;
        public int tm_mday;
        public int tm_mon;
        public int tm_year;
        public int tm_wday;
        public int tm_yday;
        public int tm_isdst;
        public NativeLong tm_gmtoff;
        public String tm_zone;

        public Tm() {
        }

        /**
         * JNA lays out fields in this order, so it must match the native struct. tm_gmtoff and
         * tm_zone are extensions beyond ISO C.
         */
        protected List<String> getFieldOrder() {
            return Arrays.asList("tm_sec", "tm_min", "tm_hour", "tm_mday", "tm_mon", "tm_year", "tm_wday", "tm_yday", "tm_isdst", "tm_gmtoff", "tm_zone");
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
         * Order must follow the Windows SYSTEMTIME layout, where each member is a 16-bit value.
         */
        protected List<String> getFieldOrder() {
            return Arrays.asList("wYear", "wMonth", "wDayOfWeek", "wDay", "wHour", "wMinute", "wSecond", "wMilliseconds");
        }
    }
}
