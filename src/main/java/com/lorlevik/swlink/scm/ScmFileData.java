package com.lorlevik.swlink.scm;

import com.infoengine.SAK.Task;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;

import org.apache.log4j.Logger;

import wt.log4j.LogR;
import wt.ufid.FederatableServerHelper;
import wt.ufid.Ufid;
import wt.util.WTException;
import wt.util.WTMessage;
import wt.util.WTProperties;

@GenAsPersistable(
		superClass = ScmData.class, 
		versions = {999153545064455332l}

		)
		public class ScmFileData extends _ScmFileData {
			static final long serialVersionUID = 1;



			/***********************************************************
			 ***    Static variables/methods/constants                
			 ***********************************************************/
			// logger used for all code in this class
			private static final Logger scmLogger = LogR.getLogger( ScmFileData.class.getName() );
			private static final String GET_FILE_TASK;


			static {
				// initialize the properties
				try  {
					final WTProperties props = WTProperties.getLocalProperties();
					// get the xml data file name which defines the task used to fetch the file
					GET_FILE_TASK = props.getProperty( "com.lorlevik.swlink.scm.task.getFileTask", "com/lorlevik/swlink/scm/GetScmFile.xml" );

				}
				catch ( Throwable ex )  {
					System.err.println( "Error initializing " + ScmFileData.class.getName() );
					ex.printStackTrace( System.err );
					throw new ExceptionInInitializerError( ex );
				}
			}


			/**
			 * Public new instance method.  Since our data
			 * is actually contained in the stream of bytes,
			 * there is nothing to initialize.
			 */
			public ScmFileData() {
				super();
			}

			/**
			 * Implement Streamed API
			 *
			 * @return  InputStream for the data.  Client must close the stream
			 *          so this method throws WTException to allow for client
			 *          to implement proper error handling and stream closing.
			 */
			@Override
			public InputStream retrieveStream() throws WTException {
				scmLogger.debug( "Begin of retrieveStream" );
				try  {
					final Ufid ufid = FederatableServerHelper.service.getUfid( this );
					// Assigns the ufid on first access so later retrievals find the same identity.
					if ( getFederatableInfo() == null )  {
						FederatableServerHelper.service.setUfid( this, ufid );                
					}
					String objectRef = ufid.getObjectId();
					final String adapterName = AdapterAdminScmUtil.getAdapterNameFromUFID( objectRef, ufid.getGuid() );
          
          String adapterType = AdapterClientUtils.getAdapterType(adapterName);
          // For these two adapter types only the part between '=' and "@@" is passed on; a ref
          // lacking "@@" makes substring throw, which is reported as a download error.
          if ("SVNAdapter".equals(adapterType) || "SIAdapter".equals(adapterType)) {
              objectRef = objectRef.substring(objectRef.indexOf("=") + 1, objectRef.indexOf("@@"));
          }

					scmLogger.debug( "   ufid = " + objectRef + ", adapter = " +  adapterName );

					final ByteArrayOutputStream oStream = new ByteArrayOutputStream();
					final Task task = new Task( GET_FILE_TASK );
					task.addParam( "INSTANCE", adapterName );
					task.addParam( "OBJECT_REF", objectRef );
					task.addParam( "GROUP_OUT", "retrieve_stream" );
					task.setOutputStream( oStream );
					task.invoke();
					scmLogger.debug( "End of retrieveStream" );
					// The whole file is buffered in memory before it is returned, so large files
					// cost heap space equal to their size.
					return(  new ByteArrayInputStream(oStream.toByteArray()) );

				}
				catch (Exception ie)  {
					scmLogger.error( "Content download error", ie );
					// Every failure, including runtime ones, surfaces as this one download
					// message, with the cause attached.
					throw new WTException(  ie,  new WTMessage( "com.lorlevik.swlink.scm.scmResource",
											"CONTENT_DOWNLOAD_ERROR",
											null ) );
				}
			}

			/*******************************************************************
			 **    Static Factory Methods
			 *******************************************************************/

			/**
			 * Explicitly initialize an instance of this class.  Factory
			 * method.
			 *
			 * @exception  WTException  Standard Windchill exception
			 */
			public static ScmFileData newScmFileData() throws WTException {
				final ScmFileData instance = new ScmFileData();
				instance.initialize();
				return( instance );
			}

		  @Override
		  boolean readVersion999153545064455332L(ObjectInput input, long version, boolean skipSuper ) throws IOException, ClassNotFoundException
			{
					if ( !skipSuper )
					{
						super_readExternal_ScmFileData( input );
					}

				// This class adds no fields of its own; only the superclass state is read.
				return ( true );
			}

		}
