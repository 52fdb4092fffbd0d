package solvitix.about;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import solvitix.Version;
import solvitix.util.Language;

import palio.application.gui.CommonFrame;
import palio.application.gui.SharedBorders;
import palio.application.util.GUICreator;
import palio.application.util.Utils;

import torn.dynamic.MethodInvocation;
import torn.gui.ButtonPane;
import torn.gui.GUIUtils;
import torn.gui.GenericAction;
import torn.util.ResourceManager;

public class AboutBox extends CommonFrame {

	public AboutBox() {
		super(Language.getText("app.about.title"));
		setupFrame();
        // Pack must follow setupFrame because it sizes the frame to the content pane set there,
        // and centering must follow pack so it uses the final size.
        pack();
        GUIUtils.centerOnScreen(this);
    }


    //**************************************
    // Actions
    //**************************************

	private final Action action_close = new GenericAction("    &OK    ", new MethodInvocation(this, "close"));

	
	private void setupFrame() {
		// This vertical box stacks, from top to bottom, the program lines, an icon and the author
		// lines, padded by fixed struts.
		Box infoBox = Box.createVerticalBox();
		
		infoBox.add(Utils.createRigidVerticalStrut(20));
		String[] strings = createProgramInfo();
		for (String string : strings) {
			JLabel label = new JLabel(string);
			label.setForeground(Color.black);
			infoBox.add(label);
		}
	
		infoBox.add(Utils.createRigidVerticalStrut(8));
		
		infoBox.add(GUIUtils.center(new JLabel(ResourceManager.getIcon("torn32x32.gif"))));
		infoBox.add(Utils.createRigidVerticalStrut(8));
		
		strings = createAuthorsInfo();
		
		for (String string : strings) {
			JLabel label = new JLabel(string);
			label.setForeground(Color.black);
			infoBox.add(label);
		}
		infoBox.add(Utils.createRigidVerticalStrut(20));
		
		// Along the X axis, the picture sits on the left and the info box on the right.
		JPanel centerBox = new JPanel();
		centerBox.setLayout(new BoxLayout(centerBox, BoxLayout.X_AXIS));
		centerBox.setBorder(SharedBorders.empty4Pixels);
		centerBox.add(GUIUtils.center(new JLabel(ResourceManager.getIcon("info/designer.png"))));
		
		centerBox.add(infoBox);

		

        // Przycisk zamknięcia
        {
	        JButton okButton = GUICreator.createButton(action_close);  
    	    ButtonPane buttonPane = GUICreator.createButtonBar(0, 4, false, null, new Object[] {okButton});
    	    // As the default button, OK is triggered by Enter anywhere in the frame.
    	    getRootPane().setDefaultButton(okButton);
        
	        // info
	        String additionalInfo = createAdditionalInfo();
	        JPanel bottomBox = GUIUtils.createVerticalPanel();
	        bottomBox.setBorder(SharedBorders.empty4Pixels);
	        
	        // Empty resource text leaves only the button pane. Non-empty text puts a read-only,
	        // seven-row text area above the buttons, with struts on both sides.
	        if (additionalInfo.length() > 0) {
	        	bottomBox = GUIUtils.createVerticalPanel();

		        JTextArea info = new JTextArea();
		        info.setBorder(SharedBorders.empty2Pixels);
		    	info.setEditable(false);
		    	info.setRows(7);
		    	info.setText(additionalInfo);
		    	JScrollPane infoScroller = new JScrollPane(info);
		    	// A huge maximum size lets a box layout stretch the scroller instead of capping it
		    	// at its preferred size.
		    	infoScroller.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		    	
		    	bottomBox.add(Utils.createRigidVerticalStrut(8));
		    	bottomBox.add(infoScroller);
		    	bottomBox.add(Utils.createRigidVerticalStrut(8));
		    	bottomBox.add(buttonPane);
	        } else {
	        	bottomBox.add(buttonPane);
	        }
		

	        // Info o wersji
	        Box versionBox = Box.createVerticalBox();
	        strings = createVersionInfo();
			for (String string : strings) {
				JLabel label = new JLabel(string, SwingConstants.LEFT);
				label.setForeground(Color.black);
				versionBox.add(label);
			}
			
			JPanel box = GUIUtils.createVerticalPanel();
			box.setBorder(SharedBorders.empty4Pixels);
	        
	        box.add(centerBox);
	        box.add(Utils.createRigidVerticalStrut(4));
	        // A 30-pixel strut indents the version lines, and the trailing glue keeps them pressed
	        // to the left.
	        box.add(GUIUtils.createBox(BoxLayout.X_AXIS, 0,
		        new Component[] {
		        	Box.createHorizontalStrut(30),
		        	versionBox,
		        	Box.createHorizontalGlue()
	        	}
	        ));
	        
	        box.add(Utils.createRigidVerticalStrut(8));
	        // The glue takes up any spare height, so the bottom panel stays at the bottom when the
	        // frame is taller than needed.
	        box.add(Box.createVerticalGlue());

	        box.add(bottomBox);

			setContentPane(box);
			
			Utils.closeOnEscapeStroke(this);
		}
	}

	
	private static String createAdditionalInfo() {
		
		// The text of the bundled info.txt decides whether the text area appears at all.
		return Utils.getFileContentAsString(AboutBox.class.getResource("/solvitix/info.txt"));
	}
	
	private static String[] createProgramInfo() {
		
		ArrayList<String> list = new ArrayList<String>(2);
		
        list.add("jPALIO Designer");
		
		if (Version.getAppCopyright() != null) {
			list.add(Language.getText("app.about.copyright",
				Version.getAppCopyright()));
        }
    
		return list.toArray(new String[list.size()]);
	}
	
	private static String[] createAuthorsInfo() {
		return new String[] {
			Language.getText("app.about.author") + " :",
			"Adam Nowak",
			"Piotr Zieliński",
			"Marek Wiśniewski",
			"Jan Kowalczyk",
			"Paweł Lewandowski"
		};
	}
	
	
	/**
	 * For version "2.1-SNAPSHOT" the first line is the localized label plus " 2.1-SNAPSHOT (2.1)".
	 * For "2.1" it reads " 2.1 (2.1)", because Version strips only the snapshot suffix.
	 */
	public static String[] createVersionInfo() {
	
		ArrayList<String> list = new ArrayList<String>(3);
		
		if (Version.getAppVersion() != null) {
			String str = Language.getText("app.about.version") + ' ' + Version.getAppVersion();
			if (Version.getBuildNumber() != null) {
				str += " (" + Version.getBuildNumber() + ')';
			}
			list.add(str);
		}
		
        if (Version.getAppReleaseDate() != null) {
        	list.add(Version.getAppReleaseDate());
        }
        
		list.add("JVM  " + System.getProperty("java.version"));
		
		return list.toArray(new String[list.size()]);
	}
	
}
