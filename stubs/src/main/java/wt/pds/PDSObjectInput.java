// Stand-in for the host platform: marks an input stream read from the database.
package wt.pds;

public interface PDSObjectInput {
}
