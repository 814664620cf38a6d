/**
 * Holds one menu entry with its name, option strings, kind and parent/child links; the constructor
 * marks kinds 4, 6, 7 and 8 as not selectable. The static kindCodes and kindFlags tables have nine
 * entries each, and tallies is sized to match them.
 */
public final class MenuItem{
	
	public MenuItem parent;
	public MenuItem child;
	public String name;
	public String[] options;
	public int level;
	public int kind;
	public boolean selectable = true;
	
	public MenuItem(String name, String[] options, int kind){
		this.name = name;
		this.options = options;
		this.kind = kind;

		switch(kind){
		case 4:
		case 6:
		case 7:
		case 8:
			selectable = false;
			break;
		}
	}
	
	public static final int[] kindCodes={1, 1, 2, 0, 1, 0, 0, 0, 1};
	
	public static final boolean[] kindFlags={true,true,true,false,true,false,false,false,true, };
		
	public static int[] tallies=new int[kindCodes.length];
	
	public final int getOptionCount(){
		return options.length;
	}
}
