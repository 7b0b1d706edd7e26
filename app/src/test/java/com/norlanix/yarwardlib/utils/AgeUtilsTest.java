/*
 * Tests AgeUtils' age strings against a fixed "today" by loading a rewritten copy of the class.
 * Its bytecode is read from the class resource. Every no-argument call to Calendar.getInstance()
 * is redirected to AgeUtilsTest.now(), and the result is defined in a fresh class loader. Each
 * test sets the static today and then calls AgeUtils methods by name through age(), which parses
 * the dates and unwraps exceptions. When days are counted, they run from the birth day to the
 * first of the next month, plus today's day of the month.
 */
package com.norlanix.yarwardlib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Y2 AgeUtils, on the JVM. An age depends on today, so AgeUtils is loaded with its Calendar.getInstance() reading {@link #today}. */
public class AgeUtilsTest {
    /**
     * Each test sets this before calling age(). now() reads it on every call, so changing it
     * between calls changes the answers.
     */
    static Date today;

    /** What AgeUtils' Calendar.getInstance() answers here. */
    public static Calendar now() {
        // A real Calendar supplies the time zone and locale; only its time is replaced.
        Calendar cal = Calendar.getInstance();
        cal.setTime(today);
        return cal;
    }

    @Test
    public void agesFromABirthDate() throws Throwable {
        today = date("2025-04-10");
        // A birthday on today's date counts the full year, 80. One day later it is still 79.
        assertEquals("80", age("getAge", "1945-04-10"));
        assertEquals("79", age("getAge", "1945-04-11"));
        // Two years after 2023-02-05 is 2025-02-05, and two whole months more is 2025-04-05,
        // before today.
        assertEquals("2岁2月", age("getAge_ICU", "2023-02-05"));
        // One month after 2025-02-20 is 2025-03-20. The second month would end on 2025-04-20,
        // after today.
        assertEquals("1月", age("getAge_Baby", "2025-02-20"));
        // 21 days from 03-11 to 04-01, plus today's 10, gives 31.
        assertEquals("31天", age("getAge_Baby", "2025-03-11")); // a day short of a full month
        // A null birth date yields an empty string.
        assertEquals("", age("getAge", null));
        // A birth date after today throws IllegalArgumentException, which age() unwraps.
        assertThrows(IllegalArgumentException.class, () -> age("getAge_ICU", "2025-04-11"));
    }

    /** Days are counted from the birth day to the first of the next month, also when that month is shorter. */
    @Test
    public void birthdaysOnThe29thTo31st() throws Throwable {
        today = date("2025-04-10");
        // One day from 03-31 to 04-01, plus today's 10, gives 11. A shorter following month does
        // not change the count.
        assertEquals("11天", age("getAge_ICU", "2025-03-31"));
        assertEquals("1岁11天", age("getAge_ICU", "2024-03-31"));
        assertEquals("2岁11天", age("getAge_ICU", "2023-03-31"));
        today = date("2025-02-10");
        // 01-29 to 02-01 is 3 days, plus today's 10, gives 13.
        assertEquals("13天", age("getAge_ICU", "2025-01-29"));
    }

    private static Date date(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private static String age(String method, String birthDay) throws Throwable {
        try {
            // The method is looked up on the patched class, not on AgeUtils, so the redirected
            // clock applies. A null birthDay is passed on as a null Date.
            return (String) ageUtils().getMethod(method, Date.class).invoke(null, birthDay == null ? null : date(birthDay));
        } catch (InvocationTargetException e) {
            // Rethrowing the cause lets assertThrows see the method's own exception instead of
            // InvocationTargetException.
            throw e.getCause();
        }
    }

    /**
     * Holds the patched class once it is built; the synchronized accessor builds it only once.
     */
    private static Class<?> ageUtils;

    /** AgeUtils' own bytecode, its calls of Calendar.getInstance() sent to {@link #now()}. */
    private static synchronized Class<?> ageUtils() throws Exception {
        if (ageUtils == null) {
            ByteArrayOutputStream code = new ByteArrayOutputStream();
            // The resource name is resolved relative to AgeUtils' package, giving the compiled
            // class file.
            try (InputStream in = AgeUtils.class.getResourceAsStream("AgeUtils.class")) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) code.write(buf, 0, n);
            }
            // Flags 0 recompute no frames or stack sizes. The replacement call has the same
            // descriptor, so the values copied from the original still hold.
            ClassWriter writer = new ClassWriter(0);
            new ClassReader(code.toByteArray()).accept(new ClassVisitor(Opcodes.ASM9, writer) {
                @Override
                public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                    return new MethodVisitor(Opcodes.ASM9, super.visitMethod(access, name, desc, sig, exceptions)) {
                        @Override
                        public void visitMethodInsn(int op, String owner, String name, String desc, boolean itf) {
                            // Matching owner, name and descriptor redirects only the no-argument
                            // getInstance; overloads taking a zone or a locale still go to
                            // Calendar.
                            boolean clock = owner.equals("java/util/Calendar") && name.equals("getInstance") && desc.equals("()Ljava/util/Calendar;");
                            // The opcode is kept, so the call stays static, which is why now() is
                            // public static. The new loader's parent is the test's loader, so the
                            // reference resolves to this same class and sees the same today.
                            super.visitMethodInsn(op, clock ? "com/norlanix/yarwardlib/utils/AgeUtilsTest" : owner, clock ? "now" : name, desc, itf);
                        }
                    };
                }
            }, 0);
            byte[] patched = writer.toByteArray();
            // defineClass is protected, so an anonymous subclass exposes it through define(). The
            // result shares AgeUtils' name but is a separate class from the one imported above.
            ageUtils = new ClassLoader(AgeUtilsTest.class.getClassLoader()) {
                Class<?> define() {
                    return defineClass(AgeUtils.class.getName(), patched, 0, patched.length);
                }
            }.define();
        }
        return ageUtils;
    }
}
