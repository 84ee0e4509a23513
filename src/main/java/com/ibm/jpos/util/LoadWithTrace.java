package com.ibm.jpos.util;

import com.ibm.jpos.Version;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

/**
 * LoadWithTrace is a helper utility for running an application
 * program and associated jpos device and collecting trace information from the jpos device.
 * <p>
 *
 */
public class LoadWithTrace
{
  /**
   * Opens the UI for loading an application program with tracing.
   * The UI also sets the trace level, filename, classnames and buffer size and
   * saves the trace buffer on request.
   * 
   * @param args no command line arguments are used
   */
  public static void main( String[] args )
  {
    // The UI runs on its own; closing the window or pressing Quit ends the JVM.
    new LoadWithTraceUI();
  }

  /**
   * LoadWithTraceUI class creates a UI framework for creating the tracing test utility.
   * It accepts program names, arguments, and trace setting inputs from the user while
   * running the program of type LoadWithTrace.
   * <p>
   *
   */
  static class LoadWithTraceUI extends JFrame implements TracerListener
  {
    /** filename that stores the values of the last session */
    String CONFIG_FILENAME = "LoadWithTrace.config";

    //components
    /** JTextField that holds the program name */
    JTextField programNameJTF = new JTextField( "", 40 );
    /** JButton that invokes the program */
    JButton programNameJB = new JButton( "Run Program" );
    /** JTextField that holds the program arguments */
    JTextField programArgsJTF = new JTextField( "", 40 );
    /** label explaining what programArgsJTF is used for */
    JLabel programArgsJL = new JLabel( "Program Arguments", SwingConstants.CENTER );
    /** JTextField to hold the level value */
    JTextField levelJTF = new JTextField( "0", 40 );
    /** JButton that sets the trace level value */
    JButton levelJB = new JButton( "Set Level" );
    /** JTextField to hold the class name value */
    JTextField classnameJTF = new JTextField( "", 40 );
    /** JButton that adds the classname to list */
    JButton classnameJB = new JButton( "Add Class" );
    /** JTextField to hold the file name value */
    JTextField filenameJTF = new JTextField( "", 40 );
    /** JButton that sets the filename for the output */
    JButton filenameJB = new JButton( "Set Filename" );
    /** JTextField to hold the maximum buffer size value */
    JTextField bufferSizeJTF = new JTextField( "0", 40 );
    /** JButton that sets the buffer max size */
    JButton bufferSizeJB = new JButton( "Set Trace Buffer Size" );
    /** JButton that quits this trace session */
    JButton quitJB = new JButton( "Quit" );
    /** JButton that saves the buffer from the trace output */
    JButton saveBufferJB = new JButton( "Save Trace Buffer" );
    /** JTextArea messages produced from the trace output */
    JTextArea resultsJTA = new JTextArea( 10, 60 );

    /** Runner used to launch this program */
    Runner runner = null;
    /** Properties object used to hold the default values */
    Properties defaults = new Properties();

    /** 
     * LoadWithTraceUI Constructor
     */
    public LoadWithTraceUI()
    {
      super();

      // Set main thread name.
      Thread.currentThread().setName( "LoadWithTrace UI" );

      // Receive trace output.
      Tracer.addTracerListener( this );

      // Get prior session values 
      getDefaults();

      //Setup GUI
      getContentPane().setLayout( new BorderLayout() );
      JPanel buttonPanel = new JPanel();
      JPanel fieldPanel = new JPanel();
      buttonPanel.setLayout( new GridLayout( 6, 1 ) );
      fieldPanel.setLayout( new GridLayout( 6, 1 ) );

      buttonPanel.add( programNameJB );
      fieldPanel.add( programNameJTF );

      buttonPanel.add( programArgsJL );
      fieldPanel.add( programArgsJTF );

      buttonPanel.add( levelJB );
      fieldPanel.add( levelJTF );

      buttonPanel.add( classnameJB );
      fieldPanel.add( classnameJTF );

      buttonPanel.add( filenameJB );
      fieldPanel.add( filenameJTF );

      buttonPanel.add( bufferSizeJB );
      fieldPanel.add( bufferSizeJTF );

      JPanel optionsPanel = new JPanel();
      optionsPanel.setLayout( new BorderLayout() );
      optionsPanel.add( buttonPanel, BorderLayout.WEST );
      optionsPanel.add( fieldPanel, BorderLayout.CENTER );
      optionsPanel.setBorder( new TitledBorder( "Options" ) );
      getContentPane().add( BorderLayout.NORTH, optionsPanel );

      JPanel messagesPanel = new JPanel();
      messagesPanel.setLayout( new GridLayout( 1, 1 ) );
      JScrollPane scroller = new JScrollPane( ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
      scroller.setViewportView( resultsJTA );
      messagesPanel.add( scroller );
      messagesPanel.setBorder( new TitledBorder( "Messages" ) );
      Font defaultFont = resultsJTA.getFont();
      Font fixedFont = new Font( "Monospaced", Font.PLAIN, defaultFont.getSize() );
      resultsJTA.setFont( fixedFont );
      getContentPane().add( BorderLayout.CENTER, messagesPanel );

      JPanel quitPanel = new JPanel();
      quitPanel.add( saveBufferJB );
      quitPanel.add( quitJB );
      getContentPane().add( BorderLayout.SOUTH, quitPanel );
        
      //Create Listeners
      Listener listener = new Listener();
      quitJB.addActionListener( listener );
      saveBufferJB.addActionListener( listener );
      programNameJB.addActionListener( listener );
      levelJB.addActionListener( listener );
      classnameJB.addActionListener( listener );
      filenameJB.addActionListener( listener );
      bufferSizeJB.addActionListener( listener );

      pack();
      // The title uses the version string from the Version class.
      setTitle( "Example LoadWithTrace Utility V" + Version.getVersionString() + ", Copyright (c) Example Corporation, 1999" );
      setVisible( true );
      addWindowListener( new WindowAdapter()
      {
        public void windowClosing( WindowEvent e )
        {
          // Values are saved before exit so the next session starts with the same field values.
          saveDefaults();
          System.exit( 0 );
        }
      } );

    }

    /** 
     * Retrieves the default choices from file and fill textfields with these values 
     */
    void getDefaults()
    {
      String home = System.getProperty( "user.home" );
      String filename = home + File.separator + CONFIG_FILENAME;

      try
      {
        // When the file is missing or unreadable, defaults stays empty and the fields below are
        // set from null properties.
        FileInputStream in = new FileInputStream( filename );
        defaults.load( in );
        in.close();
      }
      catch ( Exception e )
      {
        // ignore
      }

      //Get the default values 
      programNameJTF.setText( defaults.getProperty( "ProgramName" ) );
      programArgsJTF.setText( defaults.getProperty( "ProgramArgs" ) );
      levelJTF.setText( defaults.getProperty( "TraceLevel" ) );
      classnameJTF.setText( defaults.getProperty( "ClassNames" ) );
      filenameJTF.setText( defaults.getProperty( "Filename" ) );
    }

    /**
     * Saves the current values of the textfields to file.
     */
    void saveDefaults()
    {
      String home = System.getProperty( "user.home" );
      String filename = home + File.separator + CONFIG_FILENAME;

      //Put the current values in the properties structure
      defaults.put( "ProgramName", programNameJTF.getText() );
      defaults.put( "ProgramArgs", programArgsJTF.getText() );
      defaults.put( "TraceLevel", levelJTF.getText() );
      defaults.put( "ClassNames", classnameJTF.getText() );
      defaults.put( "Filename", filenameJTF.getText() );

      //Output the properties to the file
      try
      {
        FileOutputStream out = new FileOutputStream( filename );
        // Properties.save swallows write errors; any exception when opening or closing the file is
        // also ignored.
        defaults.save( out, "LoadWithTrace Defaults" );
        out.close();
      }
      catch ( Exception e )
      {
        // ignore
      }

    }

    class Listener implements ActionListener
    {
      public void actionPerformed( ActionEvent event )
      {
        // Every button press saves the current field values first, including Quit, which then
        // exits.
        LoadWithTraceUI.this.saveDefaults();

        String arg = event.getActionCommand();
        // Actions are matched on the button labels, so changing a label's text without changing
        // the matching string here disables that action.
        if ( arg.equals( "Quit" ) )
        {
          System.exit( 0 );
        }
        else if ( arg.equals( "Run Program" ) )
        {
          // A new Runner is made on each press, so each run gets its own thread; an empty program
          // name does nothing.
          if ( programNameJTF.getText().length() > 0 )
          {
            runner = new Runner( programNameJTF.getText(), programArgsJTF.getText() );
            runner.start();
          }
        }
        else if ( arg.equals( "Set Level" ) )
        {
          String str = levelJTF.getText();
          int val = 0;
          if ( str.length() > 0 )
          {
            try
            {
              // Text that is not a number leaves val at 0, so the level is set to 0 rather than
              // left unchanged.
              val = ( new Integer( str ) ).intValue();
            }
            catch ( Exception e )
            {
            }
            Tracer.setTracerLevel( val );
          }
        }
        else if ( arg.equals( "Add Class" ) )
        {
          Tracer.addTracerClassname( classnameJTF.getText() );
        }
        else if ( arg.equals( "Set Filename" ) )
        {
          Tracer.setTracerFilename( filenameJTF.getText() );
        }
        else if ( arg.equals( "Set Trace Buffer Size" ) )
        {
          String str = bufferSizeJTF.getText();
          int val = 0;
          if ( str.length() > 0 )
          {
            try
            {
              // Text that is not a number sets the buffer size to 0.
              val = ( new Integer( str ) ).intValue();
            }
            catch ( Exception e )
            {
            }
            Tracer.setTracerBuffer( val );
          }
        }
        else if ( arg.equals( "Save Trace Buffer" ) )
        {
          JFileChooser chooser = new JFileChooser();
          chooser.setDialogTitle( "Select Bitmap Filename" );
          // Null entries in the dumped buffer are skipped below; any write error is ignored
          // without a message.
          int rc = chooser.showSaveDialog( new JTextField() );
          if ( rc == JFileChooser.APPROVE_OPTION )
          {
            String filename = chooser.getSelectedFile().getPath();
            try
            {
              FileWriter fw = new FileWriter( filename, false );
              String[] bufferContents = Tracer.dumpTracerBuffer();
              for ( int i = 0; i < bufferContents.length; i++ )
                if ( bufferContents[i] != null )
                  fw.write( bufferContents[i] + "\n" );
              fw.close();
            }
            catch ( Exception e )
            {
            }

          }

        }

      }

    }

    void addMessage( final String str )
    {
      SwingUtilities.invokeLater( new Runnable()
      {
        public void run()
        {
          resultsJTA.append( str );
          // Moves the caret to the end so the text area scrolls to show the newest trace line.
          resultsJTA.setCaretPosition( resultsJTA.getText().length() );
        }
      } );
    }

    /**
     * Implements the TracerListener.traceInfo method
     * 
     * @param data data traced out as a result of trace request
     * @param fromClassName the class from which the tracing was invoked and requested
     * @param fromMethod the method from which tracing was invoked and requested
     * @param fromLine the line from which the tracing was invoked
     * @param threadName the name of the thread that invoked and requested the tracing
     * @param timestamp time and date the tracing occurred
     */
    public void traceInfo( String data, String fromClassName, String fromMethod, int fromLine, String threadName, String timestamp )
    {
      // Only the trace text is shown; class, method, line, thread and timestamp are dropped.
      addMessage( data + "\n" );
    }

    class Runner implements Runnable
    {
      Thread me = null;
      Method method = null;
      String programName = null;
      String programArgs = null;

      /**
       * Constructor for the Runner class
       * @param str string value of the program name
       * @param str2 string value of the arguments to the program
       */
      public Runner( String str, String str2 )
      {
        programName = str;
        programArgs = str2;
      }

      /**
       * Runs the main method of the application program
       */
      public void run()
      {
        //Try to instantiate and run main()
        try
        {
          //Create the object
          boolean didMain = false;
          // The program class needs a public no-argument constructor, because an instance is
          // created before main is looked up.
          Object obj = Class.forName( programName ).newInstance();
          Class cl = obj.getClass();

          Class types[] = new Class[1];
          Method allMethods[] = cl.getMethods();
          for ( int i = 0; i < allMethods.length; i++ )
          {
            // Any public method named main is called, whatever its parameters, each time with one
            // String[] argument; a main that takes other parameters throws and the error is shown
            // as a message.
            if ( allMethods[i].getName().equals( "main" ) )
            {
              didMain = true;
              //Init the args
              StringTokenizer st = new StringTokenizer( programArgs, " " );
              String argArray[] = new String[st.countTokens()];
              int idx = 0;
              while ( st.hasMoreTokens() )
                argArray[idx++] = st.nextToken();

              Object args[] = new Object[1];
              args[0] = argArray;

              //Invoke the method
              allMethods[i].invoke( obj, args );
            }
          }
          if ( didMain == false )
            addMessage( programName + " does not have a main() method.\n" );
        }
        catch ( ClassNotFoundException e )
        {
          addMessage( "Could not find class " + programName + "\n" );
        }
        catch ( Exception e )
        {
          // Exceptions thrown by the invoked main arrive wrapped, so the message shows the wrapper
          // rather than the original cause.
          addMessage( e.toString() + "\n" );
        }
      }

      /**
       * Starts running the application program in a new thread.
       */    
      public void start()
      {
        // Guards against starting the same Runner twice; each press of Run creates a new Runner
        // anyway.
        if ( me == null )
        {
          me = new Thread( this );
          me.start();
          // The name is set after start, so the thread can begin running under its default name.
          me.setName( "LoadWithTrace Runner" );
        }
      }

    }

  }

}
