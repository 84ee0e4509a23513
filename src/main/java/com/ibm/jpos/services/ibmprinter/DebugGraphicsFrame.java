package com.ibm.jpos.services.ibmprinter;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * This frame shows three images next to each other and is closed through its own window listener.
 */
class DebugGraphicsFrame extends Frame implements WindowListener
{
	Image image;
	Image scaledImage;
	Image bwImage;


	public DebugGraphicsFrame()
	{
		super("Image Display Test");

		setLayout(new FlowLayout());

		//
		// Listen to my own events.
		//
		addWindowListener(this);
	}


	/**
	 * All three images must be non-null before the frame paints, because paint reads the width of
	 * each one.
	 */
	public void setImages(Image inputImage, Image scaledColorImage, Image scaledBwImage)
	{
		//
		// Store the images for later use in the paint method
		//
		image = inputImage;
		bwImage = scaledBwImage;
		scaledImage = scaledColorImage;
	}


	public void paint(Graphics g)
	{
		//
		// Draw the original, scaled and black-and-white images side by side.
		//
		g.drawImage(image, 0, 20, this);
		// Each image is placed 20 pixels below the top edge and after the width of the images
		// before it. For example, with a 100-pixel-wide original, the scaled image starts at x =
		// 120.
		g.drawImage(scaledImage, image.getWidth(this) + 20, 20, this);
		// Unlike the second image, this image gets no extra 20-pixel gap after the scaled image,
		// so the two images touch.
		g.drawImage(bwImage, image.getWidth(this) + scaledImage.getWidth(this) + 20, 20, this);

		//
		// Make this frame the right size to show it all.
		//
		setBounds(0, 0, image.getWidth(this) + scaledImage.getWidth(this) + bwImage.getWidth(this) + 40,
					image.getHeight(this) + 40);
	}


 	public void windowActivated(WindowEvent e)
 	{
 		// not used
 	}


    	/**
    	 * dispose is called from both windowClosing and windowClosed, so it can run twice for one
    	 * close.
    	 */
    	public void windowClosed(WindowEvent e)
    	{
		this.dispose();
    	}


    	public void windowClosing(WindowEvent e)
    	{
		this.dispose();
    	}


    	public void windowDeactivated(WindowEvent e)
    	{
    		// not used
    	}


    	public void windowDeiconified(WindowEvent e)
    	{
    		// not used
    	}


    	public void windowIconified(WindowEvent e)
    	{
    		// not used
    	}


    	public void windowOpened(WindowEvent e)
    	{
    		// not used
    	}
};
