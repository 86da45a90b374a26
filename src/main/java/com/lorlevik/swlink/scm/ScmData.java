package com.lorlevik.swlink.scm;

import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;

import wt.content.ApplicationData;
import wt.content.ContentHolder;
import wt.content.Streamed;
import wt.fc.WTObject;
import wt.pds.PDSObjectInput;
import wt.ufid.Federatable;
import wt.ufid.FederatableInfo;
import wt.util.WTException;

@GenAsPersistable(
		superClass = WTObject.class,
		versions = {6312012092973309398l},
		interfaces = {Streamed.class, Federatable.class} 
		)

public abstract class ScmData extends _ScmData {
	static final long serialVersionUID = 1;

	/**
	 * Public new instance method.  Since our data
	 * is contained in other classes, there is nothing to initialize.
	 */
	public ScmData() {
		super();
	}



	/**
	 * Impl of Streamed API.  Storing is not supported here.
	 *
	 * @param  holder  Object owning the data that is being stored.
	 * @param  appData  Platform independent name of the data type.
	 * @param  in  InputStream to read data from.
	 * @return always null
	 */
	public Streamed storeStream( ContentHolder holder,
			ApplicationData appData,
			InputStream in ) 
	throws WTException
	{
		// Content is never stored through this class; null signals that no new stream object was
		// created.
		return( null );
	}



	/**
	 * Impl of Streamed API.  Subclasses supply the data.
	 *
	 * @return  always null here.
	 */
	public InputStream retrieveStream() throws WTException {
		return( null );
	}



	/**
	 * Impl of Streamed API.  Nothing to remove.
	 */
	public void removeStream() throws WTException {
	}



	/**
	 * Implement Streamed API
	 *
	 * @return  always null; there is no internal vault location.
	 */
	public String getInternalStorageLocation() {
		return( null );
	}

  @Override
  boolean readVersion6312012092973309398L(ObjectInput input, long version, boolean skipSuper ) throws IOException, ClassNotFoundException
	{
			if ( !skipSuper )
			{
				super_readExternal_ScmData( input );
			}

			// These three fields are always read; the order must match the written layout.
			this.quarantined = input.readBoolean();
			this.revaultSessionId = input.readLong();
			this.streamId = input.readLong();
      // the persistence layer stores the remaining fields itself
      if(input instanceof PDSObjectInput) {
          return true;
	    }
			this.dbFileSize = input.readLong();
			this.federatableInfo = (FederatableInfo)input.readObject();
			this.fileSize = input.readLong();

		return ( true );
	}
  
  public boolean isLocal() {
    // Data is always fetched from the remote tool, never held locally.
    return false;
  }
	

}
