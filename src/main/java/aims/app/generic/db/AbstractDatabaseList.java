/*
 * Base list of model objects that wraps a raw List, tracks each element's status through
 * AimsModelI and can save to or load from XML with java.beans encoding. Added objects are marked
 * new. Reading the status of an element that is not AimsModelI reports unsure, and setting it does
 * nothing. Subclasses supply the database-specific open, save, delete and cancel operations.
 */
package aims.app.generic.db;

import aims.app.generic.logger.LoggerFactory;
import aims.app.generic.models.AimsModelI;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class AbstractDatabaseList implements DatabaseList{
	protected List list;
	protected Class tieredPresentationModelClass;
	
	/**
	 * Any failure to cast or fetch the element, including an out-of-range index, gives
	 * STATUS_UNSURE; only exceptions thrown by getStatus itself are logged.
	 */
	protected int getStatus(int cur){
		AimsModelI mdl = null;
		try {
			mdl = (AimsModelI)list.get(cur);
		} catch (Exception e) {
			return AimsModelI.STATUS_UNSURE;  //not an AimsModel. Maybe Primitive
		}

		try {
			return mdl.getStatus();
		} catch (Exception e) {
			LoggerFactory.LogSevereException(e); 
			return AimsModelI.STATUS_UNSURE; 
		}
	}
	
	public void openDBList(List listObj){
		list = listObj;
	}
	
	protected void setStatus(int cur, int status){

		// Elements that are not AimsModelI, or a bad index, are silently skipped.
		try {
			AimsModelI mdl = (AimsModelI)list.get(cur);
			mdl.setStatus(status);
		} catch (Exception e) {
		}
	}
	
	public void init(List listObj) {
		list = listObj;
	}

	public void close() {
	}

	public List getList() {
		return list;
	}

	/**
	 * A list that was never set throws NullPointerException here, whereas isEmpty treats null as
	 * empty.
	 */
	public int getCount() {
		return list.size();
	}

	public boolean isEmpty() {
		if (list == null){
			return true;
		}else{
			return list.isEmpty();
		}
	}
	
	public Object getLast(){
		if(list.size() > 0){
			return list.get(list.size()-1);
		}
		return null;
	}

	public int addObject(int cur, Object obj) {
		list.add(cur, obj);
		setStatus(cur,AimsModelI.STATUS_NEW);
		return cur;
	}


	public int addObject(Object obj) {
		list.add(obj);
		// The appended element sits at size-1; for example, adding to a list of 3 returns index 3.
		int index = list.size() - 1;
		setStatus(index,AimsModelI.STATUS_NEW);
		return index;
	}
	
	public void clear(){
		if(list != null){
			list.clear();
		}
		else{
			list = new ArrayList();
		}
	}

	/**
	 * ".xml" is appended to the name; if the file cannot be opened, the error is logged and
	 * nothing is written.
	 */
	public void write(String fileName) {
		XMLEncoder e = null;

	      try {
			e = new XMLEncoder(
			       new BufferedOutputStream(
			         new FileOutputStream(fileName + ".xml")));
			  e.writeObject(list);
		      e.close();
		} catch (FileNotFoundException e1) {
			LoggerFactory.LogSevereException(e1);
		}
	}
	
	/**
	 * Reads back what write produced under fileName plus ".xml"; a missing file leaves the current
	 * list unchanged.
	 */
	public void read(String fileName) {
		try {
			XMLDecoder d =null;
				d = new XMLDecoder(
			               new BufferedInputStream(
			               new FileInputStream(fileName + ".xml")));
			Object temp;
			try {
				temp = d.readObject();
			} finally {
				d.close();
			}
			    list = (List)temp;
			} catch (FileNotFoundException e) {
			}
		
	}

	/**
	 * Every element must be Comparable with the others, otherwise Collections.sort throws.
	 */
	public void sort (){
		Collections.sort(list);
	}
	
	public void deleteUnrelatedObject(Object obj) {
		//do nothing by default.
	}

	
	public void deleteThisFromListOnly(int cur){
		list.remove(cur);
	}
}
