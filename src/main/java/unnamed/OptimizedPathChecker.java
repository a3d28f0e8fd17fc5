/*
 * Reports whether the path computed by a static optimizedPathFor method on the target's class, for
 * the given file and directory, exists.
 */
package unnamed;

import java.io.File;
import java.lang.reflect.Method;

public final class OptimizedPathChecker implements FileMoveCallback {
  @Override
  public final boolean moveFile(Object target, File file, File directory) {
    Class targetClass = target.getClass();
    Method method = ReflectionHelper.findMethod(targetClass, "optimizedPathFor", File.class, File.class);

    Object result;
    try {
      // Invoking with a null receiver works only for a static method; any failure here, including
      // a non-String result, is wrapped in ReflectiveInvocationException.
      result = String.class.cast(method.invoke(null, file, directory));
    } catch (Exception e) {
      throw new ReflectiveInvocationException(String.format("Failed to invoke static method %s on type %s", "optimizedPathFor", targetClass), e);
    }
    String optimizedPath = (String) result;
    return new File(optimizedPath).exists();
  }
}
