/*
 * Makes Typefaces by reflection through Typeface's private static createFromFamiliesWithDefault.
 * findCreateMethod looks the method up for the family class, and createTypeface calls it with a
 * one-element family array and "sans-serif" as the default family. It relies on the familyClass
 * and createMethod fields inherited from TypefaceCompatBase.
 */
package font.compat;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Creates typefaces through the hidden Typeface.createFromFamiliesWithDefault method,
 * using "sans-serif" as the default family.
 */
public final class ReflectTypefaceFactory extends TypefaceCompatBase {
    @Override
    public final Typeface createTypeface(Object family) {
        // The array's component type has to be familyClass, because the method looked up below
        // takes exactly that array type.
        final Object familyArray = Array.newInstance(familyClass, 1);
        Array.set(familyArray, 0, family);
        try {
            return (Typeface) createMethod.invoke(null /* static object, ignored */, familyArray,
                    "sans-serif", -1, -1);
        } catch (IllegalAccessException e) {
            // Reflection failures are rethrown unchecked, so a caller sees a RuntimeException
            // instead of a null Typeface.
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public final Method findCreateMethod(final Class familyClass) throws NoSuchMethodException {
        final Class<Typeface> typefaceClass = Typeface.class;
        // This empty array exists only to get the exact array Class that getDeclaredMethod needs
        // for the parameter match.
        final Object familyArray = Array.newInstance(familyClass, 1);
        // This method will throw NoSuchMethodException if there is no such method.
        final Method m = typefaceClass.getDeclaredMethod("createFromFamiliesWithDefault",
                familyArray.getClass(),
                String.class,
                int.class,
                int.class);
        // The method is not public, so access checks have to be turned off before invoke.
        m.setAccessible(true);
        return m;
    }

}
