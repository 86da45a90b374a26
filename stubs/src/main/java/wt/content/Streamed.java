// Stand-in for the host platform: marks content data served as a stream.
package wt.content;

public interface Streamed {
}
