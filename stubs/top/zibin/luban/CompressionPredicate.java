// Stand-in for Luban (top.zibin.luban.CompressionPredicate), which no registry here serves: says whether a
// path is to be compressed.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
