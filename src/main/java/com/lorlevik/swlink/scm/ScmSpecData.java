/*
 * Represents file content held in an SCM tool and selected through a named view, and fetches that
 * content on demand. retrieveStream resolves the object's federated id to an adapter name and an
 * object reference, and checks that the adapter is running. It then runs the configured task with
 * the adapter, the reference and the view name, records the size the task reports as the file
 * size, and returns the task output as an in-memory stream. readVersion restores the view name
 * after the superclass fields.
 */
package com.lorlevik.swlink.scm;

import com.infoengine.SAK.Task;
import com.infoengine.object.factory.Group;
import com.lorlevik.swlink.adaptersAdminUI.AdapterClientUtils;
import com.lorlevik.swlink.adaptersAdminUI.AdaptersAdminRB;
import com.lorlevik.windchill.annotations.metadata.GenAsPersistable;
import com.lorlevik.windchill.annotations.metadata.GeneratedProperty;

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
		versions = { 4183251499728990994l },
		properties = {
				@GeneratedProperty(
						name = "viewName", 
						type = String.class, 
						javaDoc = "Name of the view used to extract the files specified by the object."
						)
		}		
)

		public class ScmSpecData extends _ScmSpecData {
			static final long serialVersionUID = 1;

			private static final Logger scmLogger = LogR.getLogger( ScmSpecData.class.getName() );
			// Resource path of the task definition; when the property is unset, the default path
			// given in the static block is used.
			private static final String GET_FILE_TASK;

			static {
				// initialize the properties
				try  {
					final WTProperties props = WTProperties.getLocalProperties();

					// get the xml data file name which defines the task used to fetch the file
					GET_FILE_TASK = props.getProperty( "com.lorlevik.swlink.scm.task.getFileTask", "com/lorlevik/swlink/scm/GetScmFile.xml" );

				}
				catch ( Throwable ex )  {
					System.err.println( "Error initializing " + ScmSpecData.class.getName() );
					ex.printStackTrace( System.err );
					// A failure reading local properties makes the class fail to load, rather than
					// leaving the task path unset.
					throw new ExceptionInInitializerError( ex );
				}
			}


			/**
			 * Public new instance method.  Since our data
			 * is actually contained in the stream of bytes,
			 * there is nothing to initialize.
			 */
			public ScmSpecData() {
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
				// Cleared only when the adapter is found not running, so the catch block can
				// rethrow that message unchanged instead of wrapping it as a download error.
				boolean running = true;
				try  {
					final Ufid ufid = FederatableServerHelper.service.getUfid( this );
					// When federatable info is missing, the ufid just obtained is set on the
					// object, so the object carries it afterwards.
					if ( getFederatableInfo() == null )  {
						FederatableServerHelper.service.setUfid( this, ufid );                
					}
					String objectRef = ufid.getObjectId();
					final String adapterName = AdapterAdminScmUtil.getAdapterNameFromUFID( objectRef, ufid.getGuid() );

					if (!AdapterClientUtils.isAdapterRunning(adapterName)) {
						running = false;
						throw new WTException(new WTMessage(AdaptersAdminRB.class.getName(), "ADAPTER_NOT_RUNNING", new String[] {adapterName}));  
					}

          String adapterType = AdapterClientUtils.getAdapterType(adapterName);
          // For these two adapter types, only the text between the first = and the first @@ of the
          // object id is passed on. If @@ is absent, substring throws and the call ends in the
          // download error below.
          if ("SVNAdapter".equals(adapterType) || "SIAdapter".equals(adapterType)) {
              objectRef = objectRef.substring(objectRef.indexOf("=") + 1, objectRef.indexOf("@@"));
          }

					scmLogger.debug( "   ufid = " + objectRef + ", adapter = " +  adapterName );
					final ByteArrayOutputStream oStream = new ByteArrayOutputStream();

					final Task task = new Task( GET_FILE_TASK );
					task.addParam( "INSTANCE", adapterName );
					task.addParam( "OBJECT_REF", objectRef );
					task.addParam( "VIEW_NAME", getViewName() );
					task.addParam( "GROUP_OUT", "retrieve_stream" );
					task.setOutputStream( oStream );
					task.invoke();

          // the returned group carries the size of the retrieved data
          Group retStatsGroup = task.getGroup("retrieve_stream");
          String fileSize = "";
          // When the group has several elements, the last size wins. With no elements, fileSize
          // stays empty and new Long fails, which is reported as a download error.
          int cnt = retStatsGroup.getElementCount();
          for (int i = 0; i < cnt; ++i) {
            fileSize = (String)retStatsGroup.getElementAt(i).getAtt("size").getRawValue();
          }
          setFileSize(new Long(fileSize));
					scmLogger.debug( "End of retrieveStream" );

					// The whole content is buffered in memory before the stream is returned, so
					// closing the returned stream releases no outside resource.
					return(  new ByteArrayInputStream(oStream.toByteArray()) );

				}
				catch ( Exception ie )  {
					if ( !running )  {
						throw (WTException) ie;
					}
					scmLogger.error( "Content download error", ie );
					throw new WTException(  ie,
							new WTMessage( "com.lorlevik.swlink.scm.scmResource",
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
			public static ScmSpecData newScmSpecData() throws WTException {
				final ScmSpecData instance = new ScmSpecData();
				instance.initialize();
				return( instance );
			}

		  @Override
		  boolean readVersion4183251499728990994L(ObjectInput input, long version, boolean skipSuper ) throws IOException, ClassNotFoundException
			{
					if ( !skipSuper )
					{
						super_readExternal_ScmSpecData( input );
					}

					this.viewName = (String) input.readObject();

				return ( true );
			}

		}
