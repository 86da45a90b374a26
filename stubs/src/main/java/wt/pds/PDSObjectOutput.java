// Stand-in for the host platform: marks an output stream written to the database.
package wt.pds;

public interface PDSObjectOutput {
}
